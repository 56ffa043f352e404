/*
 * Loads the intent's image into a BeautifyImageDisplay and routes the tool buttons to three edit
 * fragments, which are made on first use and afterwards only shown and hidden. mCurrent holds the
 * open panel, and mTools stays hidden while it is set. Both back and save read mCurrent: back asks
 * before losing a panel's changes, and save applies the panel before writing. The display is
 * paused, resumed and destroyed along with the activity.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.camera.sdk.utils.SaveImageTask;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.LoadingDialog;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.BaseEditFragment;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.CropEditFragment;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.FilterEditFragment;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.OverlayEditFragment;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.utils.ImageUtils;

/**
 * Edits the image of the intent's data URI: the crop, filter and overlay panels show one at a time
 * in place of the tool buttons; save writes the display's image and opens ShareActivity.
 */
public class ImageEditorActivity extends BaseActivity {

    /**
     * Indexes into mFragments, and the values panelButton hands to showPanel.
     */
    private static final int CROP = 0, FILTER = 1, OVERLAY = 2;

    private BeautifyImageDisplay mBeautifyDisplay;
    /**
     * One slot per panel index; a null slot means that fragment has not been added yet.
     */
    private final BaseEditFragment[] mFragments = new BaseEditFragment[3];
    /**
     * The panel on screen, or null while the tool buttons show.
     */
    private BaseEditFragment mCurrent;
    private View mTools;

    /**
     * Handed to each panel when it is made, so a panel that calls onHide closes itself through
     * hidePanel.
     */
    private final BaseEditFragment.onHideListener mOnHideListener = new BaseEditFragment.onHideListener() {
        @Override
        public void onHide() {
            hidePanel();
        }
    };

    @Override
    protected Activity getMyActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        // Asks for the full-screen ad as soon as the screen opens.
        initId(this);

        // Made before the image is read, so onDestroy still finds a display when the activity
        // finishes early below.
        mBeautifyDisplay = new BeautifyImageDisplay(this, (GLSurfaceView) findViewById(R.id.glsurfaceview_image));
        mTools = findViewById(R.id.image_edit_layout);

        Uri uri = getIntent().getData();
        // With no data URI, or a file that can't be read, loadBitmap's null closes the screen
        // before any button is wired.
        Bitmap bitmap = uri == null ? null : ImageUtils.getinstance().loadBitmap(this, uri);
        if (bitmap == null) {
            finish();
            return;
        }
        mBeautifyDisplay.setImageBitmap(bitmap);

        // The image_edit_frame button opens the overlay panel; image_edit_crop_frame opens the
        // crop panel.
        findViewById(R.id.image_edit_crop_frame).setOnClickListener(panelButton(CROP));
        findViewById(R.id.image_edit_filter).setOnClickListener(panelButton(FILTER));
        findViewById(R.id.image_edit_frame).setOnClickListener(panelButton(OVERLAY));
        findViewById(R.id.image_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public BeautifyImageDisplay getBeautifyDisplay() {
        return mBeautifyDisplay;
    }

    private View.OnClickListener panelButton(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(index);
            }
        };
    }

    /**
     * The first tap adds a new fragment to the container; later taps only show the kept instance
     * again, so its state survives.
     */
    private void showPanel(int index) {
        if (mFragments[index] == null) {
            // Picks the factory by index; any index other than CROP or FILTER gets the overlay
            // panel.
            mFragments[index] = index == CROP ? CropEditFragment.getInstance(mOnHideListener)
                    : index == FILTER ? FilterEditFragment.getInstance(mOnHideListener)
                    : OverlayEditFragment.getInstance(mOnHideListener);
            // commit only schedules the transaction, but mCurrent is set right away, so back and
            // save already see the new panel.
            getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, mFragments[index]).commit();
        } else {
            getFragmentManager().beginTransaction().show(mFragments[index]).commit();
        }
        mCurrent = mFragments[index];
        mTools.setVisibility(View.GONE);
    }

    /**
     * Hides rather than removes, so mFragments keeps the instance for the next showPanel; with no
     * panel open it only brings back the tools.
     */
    private void hidePanel() {
        if (mCurrent != null) {
            getFragmentManager().beginTransaction().hide(mCurrent).commit();
            mCurrent = null;
        }
        mTools.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View so it can serve as a layout click handler.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    /** Back closes the open panel, then leaves; while the panel holds changes it asks first. */
    @Override
    public void onBackPressed() {
        if (mCurrent == null) {
            finish();
        } else if (mCurrent.hasChanges()) {
            // In the alert, save runs onSaveOnExit below, and discard finishes the activity with
            // the panel still open.
            showExitAlert();
        } else {
            hidePanel();
        }
    }

    /**
     * Saves instead of only finishing, which is what BaseActivity does.
     */
    @Override
    protected void onSaveOnExit() {
        save();
    }

    /** Applies the open panel, then writes the image to a new picture file and shares it. */
    private void save() {
        // Applied first, for panels that hold their changes until apply; with no panel open the
        // display is saved as it is.
        if (mCurrent != null) {
            mCurrent.applyChanges();
        }
        // Stays up until the listener below runs.
        LoadingDialog.show(this);
        mBeautifyDisplay.savaImage(AppUtils.getOutputMediaFile(), new SaveImageTask.onPictureSaveListener() {
            @Override
            public void onSaved(Uri uri, String path) {
                LoadingDialog.dismiss();
                // On a null uri the dialog still closes, but no share screen opens.
                if (uri != null) {
                    startActivity(new Intent(ImageEditorActivity.this, ShareActivity.class).setData(uri));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBeautifyDisplay.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBeautifyDisplay.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBeautifyDisplay.onDestroy();
    }
}

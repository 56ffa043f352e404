/*
 * Shows an image from the launching intent's data URI in a GL-backed BeautifyImageDisplay, lets
 * the user change its filter or beauty level, and saves the rendered result. Intent extras set the
 * mode: "Beautify" chooses the beauty panel or the filter panel, "fileOutputUri" fixes the save
 * target, and "fromCameraApps" decides whether a save returns the URI to the caller or opens
 * ShareActivity. The bitmap is decoded on a worker thread and handed back to the UI thread. There
 * it sets the starting filter and plays a short sparkle overlay. Save, share and panel callbacks
 * all go through the single display object, and lifecycle events are forwarded to it.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.ixmebex.camera.sdk.display.BeautifyDisplay;
import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.camera.sdk.utils.SaveImageTask;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.BeautifyLayoutUtils;
import com.ixmebex.newbeautycamera.selfie.ui.FilterLayoutUtils;
import com.ixmebex.newbeautycamera.selfie.ui.LoadingDialog;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.utils.FilterTypeHelper;
import com.ixmebex.newbeautycamera.selfie.utils.ImageUtils;

import java.io.File;

public class SaveImageActivity extends BaseActivity {

    /**
     * Created in initImagePreview during onCreate; every panel callback and save handler
     * dereferences it, so they depend on that call having run first.
     */
    private BeautifyImageDisplay mBeautifyImageDisplay;
    private FilterLayoutUtils mFilterLayoutUtils;
    private BeautifyLayoutUtils mBeautifyLayoutUtils;

    /**
     * Target file for shutter and exit saves. It comes from the "fileOutputUri" extra, or is
     * created from AppUtils.getOutputMediaFile() on first use when null.
     */
    private File output;

    /**
     * True shows the beauty-level panel instead of the filter panel, and makes the loaded image
     * start on filter index 50 rather than the "filter_type" extra.
     */
    private boolean isBeautyMode = false;
    /**
     * When true, a save ends the activity with RESULT_OK and the image URI, instead of moving on
     * to ShareActivity.
     */
    private boolean fromCameraApps = false;

    @Override
    protected Activity getMyActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimage);
        initId(this);

        if (getIntent().hasExtra("Beautify")) {
            isBeautyMode = getIntent().getBooleanExtra("Beautify", false);
        }

        fromCameraApps = getIntent().getBooleanExtra("fromCameraApps", false);

        // Each level change also resets the filter to index 50, the same index setImageBitmap
        // applies in beauty mode.
        mBeautifyLayoutUtils = new BeautifyLayoutUtils(this, new BeautifyLayoutUtils.OnBeautyLevelChanged() {
            @Override
            public void onLevelChanged(int level) {
                mBeautifyImageDisplay.setBeautyLevel(level);
                mBeautifyImageDisplay.setFilter(50);
                showMessage(getString(R.string.beauty_level, level));
            }

            @Override
            public BeautifyDisplay getBeautifyDisplay() {
                return mBeautifyImageDisplay;
            }
        });
        mBeautifyLayoutUtils.init();

        mFilterLayoutUtils = new FilterLayoutUtils(this, new FilterLayoutUtils.onFilterListener() {
            @Override
            public void setFilter(int position) {
                mBeautifyImageDisplay.setFilter(position);
                showMessage(FilterTypeHelper.FilterType2Name(position));
            }
        });
        mFilterLayoutUtils.init();

        // Runs after both layout helpers exist, because the asynchronous load ends in
        // setImageBitmap, which calls mFilterLayoutUtils.setSelected.
        initImagePreview();

        findViewById(R.id.btn_camera_closebeautify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBeautifyLayoutUtils.hide(findViewById(R.id.btn_image_shutter));
            }
        });

        ((ImageView) findViewById(R.id.btn_image_filter)).setImageResource(isBeautyMode ? R.drawable.ic_camera_beautyf : R.drawable.ic_camera_filter);
        // One button serves both modes: it opens whichever panel isBeautyMode selects, anchored to
        // the shutter button.
        findViewById(R.id.btn_image_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBeautyMode) {
                    mBeautifyLayoutUtils.openFilter(findViewById(R.id.btn_image_shutter));
                } else {
                    mFilterLayoutUtils.openFilter(findViewById(R.id.btn_image_shutter));
                }
            }
        });

        findViewById(R.id.btn_camera_closefilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFilterLayoutUtils.hide(findViewById(R.id.btn_image_shutter));
            }
        });

        // Share always saves to a fresh file from AppUtils.getOutputMediaFile() and leaves the
        // output field untouched. It then shares with a null package, the same call
        // ShareActivity.onShare makes.
        findViewById(R.id.btn_image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBeautifyImageDisplay.savaImage(AppUtils.getOutputMediaFile(), new SaveImageTask.onPictureSaveListener() {
                    @Override
                    public void onSaved(Uri uri, String path) {
                        if (uri == null && path == null)
                            return;
                        else {
                            if (uri == null)
                                uri = Uri.fromFile(new File(path));
                        }
                        AppUtils.onShareImage(SaveImageActivity.this, uri, null);
                    }
                });
            }
        });

        // Resolves the caller-supplied URI string to a File through ImageUtils, so the shutter and
        // exit saves write there.
        if (getIntent().hasExtra("fileOutputUri")) {
            output = ImageUtils.getinstance().getFile(this, Uri.parse(getIntent().getStringExtra("fileOutputUri")));
        }

        findViewById(R.id.btn_image_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lazily picks a new media file when no target was supplied or the last share-flow
                // save cleared it.
                if (output == null) {
                    output = AppUtils.getOutputMediaFile();
                }
                LoadingDialog.show(getMyActivity());
                mBeautifyImageDisplay.savaImage(output, new SaveImageTask.onPictureSaveListener() {
                    @Override
                    public void onSaved(Uri uri, String path) {
                        LoadingDialog.dismiss();
                        // If both values are null the URI stays null, and the intent below then
                        // carries no data.
                        if (uri == null && path != null)
                            uri = Uri.fromFile(new File(path));
                        Intent intent = new Intent();
                        if (fromCameraApps) {
                            intent.setData(uri);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Cleared so the next shutter press writes a new file instead of
                            // overwriting this one. This also drops a target that came from
                            // "fileOutputUri".
                            output = null;
                            intent.setClass(SaveImageActivity.this, ShareActivity.class);
                            intent.setData(uri);
                            startActivityForResult(intent, 123);
                        }
                    }
                });
            }
        });
    }

    // Public Methods ---------------

    public void dismissProgress() {
        LoadingDialog.dismiss();
    }

    /**
     * Click handler that routes a view's click into onBackPressed, so the on-screen back control
     * and the system back key behave the same.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    public void showProgress() {
        LoadingDialog.show(this);
    }

    @Override
    public void onBackPressed() {
        // hide returns true when it closed an open panel, and then the back press is used up. The
        // filter panel is tried first, and the beauty panel only when the filter hide returns
        // false. The exit alert appears only when neither closed anything.
        if (mFilterLayoutUtils != null && mFilterLayoutUtils.hide(findViewById(R.id.btn_image_shutter)) ||
                mFilterLayoutUtils != null && mBeautifyLayoutUtils.hide(findViewById(R.id.btn_image_shutter))) {

        } else {
            showExitAlert();
        }
    }

    /**
     * Hook from BaseActivity that saves like the shutter does, but never opens ShareActivity. Both
     * branches finish, and only the fromCameraApps branch sets a result.
     */
    @Override
    protected void onSaveOnExit() {
        LoadingDialog.show(this);
        if (output == null) {
            output = AppUtils.getOutputMediaFile();
        }
        mBeautifyImageDisplay.savaImage(output, new SaveImageTask.onPictureSaveListener() {
            @Override
            public void onSaved(Uri uri, String path) {
                LoadingDialog.dismiss();
                // Same path-to-URI fallback as the shutter save; a null URI leaves the result
                // intent without data.
                if (uri == null && path != null)
                    uri = Uri.fromFile(new File(path));
                Intent intent = new Intent();
                if (fromCameraApps) {
                    intent.setData(uri);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }


    //-------------------Load Image------------------

    private void initImagePreview() {
        GLSurfaceView mGlSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
        mBeautifyImageDisplay = new BeautifyImageDisplay(SaveImageActivity.this, mGlSurfaceView);

        // Without a data URI there is nothing to edit, so the activity closes at once.
        if (getIntent().getData() != null) {
            try {
                loadImage(getIntent().getData());
            } catch (Exception e) {
                // Only exceptions raised while starting the load land here; failures on the worker
                // thread surface as a null bitmap.
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * Shows the progress dialog, decodes on a new thread, and posts the bitmap back to the UI
     * thread, because the display and views must be touched there.
     */
    private void loadImage(final Uri mUri) {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // May be null when decoding fails; setImageBitmap still runs in that case.
                final Bitmap bitmap = ImageUtils.getinstance().loadBitmap(getApplicationContext(), mUri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @SuppressLint("NewApi")
    private void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is skipped, but the progress dialog is still dismissed and the filter and
        // animation steps still run.
        if (bitmap != null) {
            mBeautifyImageDisplay.setImageBitmap(bitmap);
        }
        dismissProgress();

        // In filter mode the "filter_type" extra, default 0, is applied both to the display and to
        // the panel's selected item, so they agree.
        if (!isBeautyMode) {
            int filter_type = getIntent().getIntExtra("filter_type", 0);
            mBeautifyImageDisplay.setFilter(filter_type);
            mFilterLayoutUtils.setSelected(filter_type);
        } else {
            mBeautifyImageDisplay.setFilter(50);
        }

        Drawable sparkleAnim = ContextCompat.getDrawable(this, R.drawable.ic_camera_sparke_anim);
        final ImageView im = (ImageView) findViewById(R.id.im_beautify);

        // Set the drawable resource as the background of the image view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            im.setBackground(sparkleAnim);
        } else {
            im.setBackgroundDrawable(sparkleAnim);
        }

        // The drawable is started only when the resource inflates to an AnimationDrawable;
        // otherwise it stays a static background.
        if (sparkleAnim instanceof AnimationDrawable) {
            ((AnimationDrawable) sparkleAnim).start();
        }

        // After 1500 ms the overlay's background is cleared and the view is removed from layout.
        // The Handler is created on the UI thread, so the runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                im.setBackgroundColor(Color.TRANSPARENT);
                im.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the display that drives the GL surface; the null check covers a
        // display that was never created.
        if (mBeautifyImageDisplay != null)
            mBeautifyImageDisplay.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBeautifyImageDisplay != null)
            mBeautifyImageDisplay.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBeautifyImageDisplay != null)
            mBeautifyImageDisplay.onDestroy();
    }
}

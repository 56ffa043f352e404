/*
 * Runs a camera screen that shows a beautified GL preview through BeautifyCameraDisplay and offers
 * filter, beauty, flash, ratio and mode controls. onCreate first records whether another app
 * launched it to capture a still image, then builds the preview, then wires the controls, whose
 * callbacks all act on that one display object. A shutter press in picture mode saves to a file
 * and, once saved, opens either ShareActivity or SaveImageActivity with request code 124. When
 * another app launched the screen, a successful result for that request is passed back to the
 * caller and the activity finishes. Pause, resume and destroy are forwarded to the display.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmebex.camera.sdk.camera.CameraEngine;
import com.ixmebex.camera.sdk.display.BeautifyCameraDisplay;
import com.ixmebex.camera.sdk.display.BeautifyDisplay;
import com.ixmebex.camera.sdk.display.BeautifyDisplay.Ratio;
import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.camera.sdk.utils.SaveImageTask;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.BeautifyLayoutUtils;
import com.ixmebex.newbeautycamera.selfie.ui.FilterLayoutUtils;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.utils.FilterTypeHelper;
import com.ixmebex.newbeautycamera.selfie.utils.ReadAlbum;
import com.ixmebex.newbeautycamera.selfie.widget.TwoLineSeekBar;

import java.io.File;
import java.util.List;

public class CameraActivity extends Activity{

    private BeautifyCameraDisplay mBeautifyDisplay;
    private TwoLineSeekBar mSeekBarBrightness;
    private ImageView mBtnShutter, mBtnMode, mBtnRatio, mBtnFlashMode;
    /**
     * Flipped only by takeVideo, and kept in step with the shutter's spin animation.
     */
    private boolean isRecording = false;
    private ObjectAnimator mVideoCaptureAnimator;
    private Toast mToast;
    /**
     * The mode button switches between these two values, and mode starts as MODE_PIC; the button
     * is hidden unless canSupportVideo is true.
     */
    private final int MODE_PIC = 1;
    private final int MODE_VIDEO = 2;

    private int mode = MODE_PIC;
    /**
     * Holds the seek bar value in its -100..100 units; before being shown or passed on it is
     * mapped to 0..100 by (v + 100) / 2, so -100 gives 0, 0 gives 50 and 35 gives round(67.5) =
     * 68.
     */
    private float mBrightness = 0;
    private FilterLayoutUtils mFilterLayoutUtils;
    private BeautifyLayoutUtils mBeautifyLayoutUtils;
    /**
     * Last filter index picked in the filter panel; setMode(false) restores it and the shutter
     * sends it to SaveImageActivity.
     */
    private int mFilterType = 0;
    private boolean canSupportVideo = false;
    /**
     * Chooses both the output file (permanent or temporary) and which screen opens after saving.
     */
    private boolean mIsAutoSave = false;
    private boolean mBeautify = false;
    /**
     * Set in onCreate for an IMAGE_CAPTURE or STILL_IMAGE_CAMERA launch; it makes onActivityResult
     * return the result to the caller and finish.
     */
    private boolean fromCameraApps = false;

    private TextView tvBeautify;
    private TextView tvFilter;

    private View vmodeBeautify;
    private View vmodeFilter;

    private View mFlashContainer;

    /**
     * Set at the end of onCreate and cleared in onDestroy, so it is null outside that window.
     */
    public static CameraActivity instance = null;

    /**
     * Cancels the previous toast first, so rapid calls such as those during a brightness drag
     * replace the message instead of queueing behind it.
     */
    public void showMessage(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(getApplicationContext());
        View v = getLayoutInflater().inflate(R.layout.toast_custom_tips,
                null);
        TextView t = (TextView) v.findViewById(R.id.tv_tips);
        t.setText(text);
        mToast.setView(v);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // A launch with no action skips this block, because calling equals on a null action would
        // throw.
        if (this.getIntent().getAction()!=null){
            String action = this.getIntent().getAction();
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)){
                fromCameraApps = true;
                if (this.getIntent().hasExtra(MediaStore.EXTRA_OUTPUT)){
                    // The output target is stored as the string form of the extra and later
                    // forwarded to SaveImageActivity as "fileOutputUri".
                    fileOutputUri = this.getIntent().getExtras().get(MediaStore.EXTRA_OUTPUT).toString();
                }
            }
        }

        // The preview must be built before the controls, because setMode and the panel callbacks
        // call straight into mBeautifyDisplay.
        initBeautifyPreview();
        initFilterLayout();

        instance = this;
    }

    public void onBack(View v) {
        onBackPressed();
    }

    private void hideFlash() {
        if (mFlashContainer.getVisibility() == View.VISIBLE) {
            mFlashContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back closes one layer at a time: the flash panel, then the filter panel, then the beauty
     * panel; a false result from hide moves on to the next layer, and only when none is open does
     * the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (mFlashContainer.getVisibility() == View.VISIBLE) {
            mFlashContainer.setVisibility(View.INVISIBLE);
        } else if (!mFilterLayoutUtils.hide(findViewById(R.id.btn_camera_shutter))){
            if (!mBeautifyLayoutUtils.hide(findViewById(R.id.btn_camera_shutter))){
                super.onBackPressed();
            }
        }
    }

    private void initFilterLayout() {
        mBtnShutter = (ImageView) findViewById(R.id.btn_camera_shutter);
        mBtnMode = (ImageView) findViewById(R.id.btn_camera_mode);
        mBtnRatio = (ImageView) findViewById(R.id.btn_camera_ratio);
        mBtnFlashMode = (ImageView) findViewById(R.id.btn_flash_mode);
        mFlashContainer = findViewById(R.id.layout_flash_settings);

        vmodeBeautify = findViewById(R.id.vmode_beautify);
        vmodeFilter = findViewById(R.id.vmode_filter);

        tvBeautify = (TextView) findViewById(R.id.tv_beautify);
        tvFilter = (TextView) findViewById(R.id.tv_filter);

        tvFilter.setSelected(true);

        // The ratio and random buttons are hidden, yet their click listeners are still attached
        // below.
        mBtnRatio.setVisibility(View.GONE);

        findViewById(R.id.btn_camera_random).setVisibility(View.GONE);

        if (!canSupportVideo) {
            mBtnMode.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the switch button's space in the layout, so the other
        // controls do not shift.
        if (!CameraEngine.hasFrontCamera()) {
            findViewById(R.id.btn_camera_switch).setVisibility(View.INVISIBLE);
        }

        mSeekBarBrightness = (TwoLineSeekBar) findViewById(R.id.sb_camera_brightness);

        findViewById(R.id.btn_camera_filter).setOnClickListener(btn_camera_filter_listener);
        findViewById(R.id.btn_camera_shutter).setOnClickListener(btn_camera_shutter_listener);
        findViewById(R.id.btn_camera_switch).setOnClickListener(btn_camera_switch_listener);
        findViewById(R.id.btn_camera_beauty).setOnClickListener(btn_camera_beautify_listener);
        findViewById(R.id.btn_camera_random).setOnClickListener(btn_camera_random_listener);
        findViewById(R.id.btn_camera_mode).setOnClickListener(btn_camera_mode_listener);
        findViewById(R.id.btn_flash_mode).setOnClickListener(btn_flash_mode_listener);
        findViewById(R.id.btn_camera_ratio).setOnClickListener(btn_camera_ratio_listener);
        findViewById(R.id.btn_camera_gallery).setOnClickListener(btn_camera_gallery);

        mSeekBarBrightness.reset();
        // Set to the -100..100 range that onSeekChanged maps onto 0..100, starting from the stored
        // brightness.
        mSeekBarBrightness.setSeekLength(-100,100,0,1);
        mSeekBarBrightness.setValue(mBrightness);
        mSeekBarBrightness.setVisibility(View.INVISIBLE);

        // One turn takes 500 ms and the animation repeats until takeVideo ends it, so the shutter
        // keeps spinning for the whole recording.
        mVideoCaptureAnimator = ObjectAnimator.ofFloat(mBtnShutter, "rotation", 0, 360);
        mVideoCaptureAnimator.setDuration(500);
        // The shutter spins until takeVideo() calls end().
        mVideoCaptureAnimator.setRepeatCount(ValueAnimator.INFINITE);

        mFilterLayoutUtils = new FilterLayoutUtils(this, new FilterLayoutUtils.onFilterListener() {
            @Override
            public void setFilter(int index) {
                // Filter index 0 hides the brightness bar; any other filter shows it.
                mSeekBarBrightness.setVisibility((index==0)?View.INVISIBLE:View.VISIBLE);
                mBeautifyDisplay.setFilter(index);
                mFilterType = index;
                showMessage(FilterTypeHelper.FilterType2Name(index));
            }
        });

        mSeekBarBrightness.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float minValue, float maxValue) {
                // Only minValue is used, as the bar's current value.
                mBrightness = minValue;
                // map the -100..100 seek range onto 0..100
                int brightness = Math.round((mBrightness + 100)/2);
                // Also written to the shared static BeautifyConst.brightness, so other code
                // reading it sees the same 0..100 level.
                BeautifyConst.brightness = brightness;
                showMessage(getString(R.string.edit_brightness)+" "+mBrightness);
                mBeautifyDisplay.adjustFilter(brightness,44);
            }

            @Override

            public void onSeekStopped(float minValue, float maxValue) {

            }

        });

        // init is called only after the brightness bar and its listener are set up.
        mFilterLayoutUtils.init();

        mBeautifyLayoutUtils = new BeautifyLayoutUtils(this, new BeautifyLayoutUtils.OnBeautyLevelChanged() {
            @Override
            public void onLevelChanged(int index) {
                mBeautifyDisplay.setBeautyLevel(index);
                showMessage(getString(R.string.beauty_level,index));
            }

            @Override
            public BeautifyDisplay getBeautifyDisplay() {
                return mBeautifyDisplay;
            }
        });
        mBeautifyLayoutUtils.init();
        findViewById(R.id.btn_camera_closebeautify).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBeautifyLayoutUtils.closeFilter(findViewById(R.id.btn_camera_shutter));
            }
        });

        findViewById(R.id.btn_camera_closefilter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterLayoutUtils.hide(findViewById(R.id.btn_camera_shutter));
            }
        });

        // Each flash choice the camera does not report is removed from the panel, so onFlashClick
        // only receives modes that are listed.
        List<String> flashModes = CameraEngine.getFlashModes();
        if (!flashModes.contains(Parameters.FLASH_MODE_AUTO)) {
            findViewById(R.id.flashAuto).setVisibility(View.GONE);
        }
        if (!flashModes.contains(Parameters.FLASH_MODE_ON)) {
            findViewById(R.id.flashOn).setVisibility(View.GONE);
        }
        if (!flashModes.contains(Parameters.FLASH_MODE_OFF)) {
            findViewById(R.id.flashOff).setVisibility(View.GONE);
        }
        if (!flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
            findViewById(R.id.flashLight).setVisibility(View.GONE);
        }

        // The gallery button shows the latest photo; its tag is later read as an album id.
        ReadAlbum.setImageLastTakenPhoto(this, (ImageView) findViewById(R.id.btn_camera_gallery));

        tvBeautify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(true);
            }
        });

        tvFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(false);
            }
        });

    }

    /**
     * Beauty mode shows the beauty button, hides the filter button and applies the fixed filter
     * index 50, the same one beautify() sets. Filter mode does the reverse and restores
     * mFilterType, so the chosen filter comes back after a visit to beauty mode.
     */
    private void setMode(boolean beautify){
        if (beautify){
            mBeautify = true;
            vmodeBeautify.setVisibility(View.VISIBLE);
            vmodeFilter.setVisibility(View.GONE);
            tvBeautify.setSelected(true);
            tvFilter.setSelected(false);
            findViewById(R.id.btn_camera_beauty).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_camera_filter).setVisibility(View.GONE);
            mBeautifyDisplay.setFilter(50);
        }else{
            mBeautify = false;
            tvBeautify.setSelected(false);
            tvFilter.setSelected(true);
            vmodeBeautify.setVisibility(View.GONE);
            vmodeFilter.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_camera_beauty).setVisibility(View.GONE);
            findViewById(R.id.btn_camera_filter).setVisibility(View.VISIBLE);
            mBeautifyDisplay.setFilter(mFilterType);
        }

    }


    /**
     * The GL view is sized from BeautifyConst.width and height, and the anonymous display subclass
     * makes a touch on the preview also close the flash panel.
     */
    private void initBeautifyPreview() {
        GLSurfaceView g = (GLSurfaceView) findViewById(R.id.glsurfaceview_camera);
        FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(BeautifyConst.width, BeautifyConst.height);
        g.setLayoutParams(rllp);
        mBeautifyDisplay = new BeautifyCameraDisplay(this, g) {
            @Override
            public void onTouch() {
                super.onTouch();
                hideFlash();
            }
        };

        mBeautifyDisplay.setAutoSave(mIsAutoSave);
    }

    private OnClickListener btn_camera_shutter_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picture mode writes to a permanent file when autosave is on and to a temporary one
            // otherwise; video mode only toggles recording.
            hideFlash();
            if (mode == MODE_PIC) {
                File file = (mIsAutoSave ? AppUtils
                        .getOutputMediaFile() : AppUtils.getTempOutputMediaFile());

                mBeautifyDisplay.onTakePicture(file, new SaveImageTask.onPictureSaveListener() {

                    @Override
                    public void onSaved(Uri uri, String newFileSave) {
                        Intent intent = new Intent();

                        if (mIsAutoSave){
                            intent.setClass(getApplicationContext(),ShareActivity.class);
                        }else {
                            intent.setClass(getApplicationContext(),
                                    SaveImageActivity.class);
                            intent.putExtra("fromCameraApps",fromCameraApps);
                            if (fileOutputUri != null){
                                intent.putExtra("fileOutputUri",fileOutputUri);
                            }
                            intent.putExtra("Beautify",mBeautify);
                            intent.putExtra("filter_type",mFilterType);
                            intent.putExtra("brightness",Math.round((mBrightness + 100)/2));
                        }
                        // A null path leaves the intent with no data.
                        if (newFileSave != null){
                            intent.setData(Uri.fromFile(new File(newFileSave)));
                        }

                        // Request code 124 is the one onActivityResult checks before passing a
                        // capture result back to the calling app.
                        startActivityForResult(intent, 124);
                    }
                }, null);
            } else {
                takeVideo();
            }
        }
    };

    private OnClickListener btn_camera_switch_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlash();
            mBeautifyDisplay.switchCamera();
        }
    };

    private OnClickListener btn_camera_beautify_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlash();
            mBeautifyLayoutUtils.openFilter(findViewById(R.id.btn_camera_shutter));
        }
    };

    private OnClickListener btn_camera_random_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlash();
            mFilterLayoutUtils.setRandomSelectAt();
        }
    };

    private OnClickListener btn_camera_mode_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlash();

            // Only the label, the icon and the mode field change here; the shutter reads mode on
            // its next press.
            if (mode == MODE_PIC) {
                mode = MODE_VIDEO;
                showMessage(R.string.mode_video);
                mBtnMode.setImageResource(R.drawable.ic_mode_video_sel);
            } else {
                showMessage(R.string.mode_image);
                mode = MODE_PIC;
                mBtnMode.setImageResource(R.drawable.ic_mode_camera_sel);
            }
        }
    };

    private OnClickListener btn_flash_mode_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the flash panel; a choice inside it is handled by onFlashClick.
            if (mFlashContainer.getVisibility() == View.VISIBLE) {
                mFlashContainer.setVisibility(View.INVISIBLE);
            } else {
                mFlashContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private OnClickListener btn_camera_ratio_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            View lin_camera_bottom_shot = findViewById(R.id.lin_camera_bottom_shot);
            // toggleRatio returns the new ratio, and the bottom bar follows it. FULL gives a
            // transparent bar with white text, RECTANGLE a translucent white bar (alpha 0xcc) with
            // black text, and any other ratio a fully transparent bar with black text.
            Ratio r = mBeautifyDisplay.toggleRatio();

            if (r == Ratio.FULL) {
                mBtnRatio.setImageResource(R.drawable.ic_camera_full);
                lin_camera_bottom_shot.setBackgroundColor(Color.TRANSPARENT);

                tvBeautify.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_white_sel));
                tvFilter.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_white_sel));

            } else if (r == Ratio.RECTANGLE) {
                mBtnRatio.setImageResource(R.drawable.ic_camera_3_4);
                lin_camera_bottom_shot.setBackgroundColor(0xccffffff);

                tvBeautify.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_black_sel));
                tvFilter.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_black_sel));

            } else {
                lin_camera_bottom_shot.setBackgroundColor(0x00ffffff);
                mBtnRatio.setImageResource(R.drawable.ic_camera_1_1);

                tvBeautify.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_black_sel));
                tvFilter.setTextColor(getResources()
                        .getColorStateList(
                                R.color.text_color_black_sel));
            }
        }
    };

    private OnClickListener btn_camera_filter_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlash();
            mFilterLayoutUtils.openFilter(findViewById(R.id.btn_camera_shutter));
        }
    };

    private OnClickListener btn_camera_gallery = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays -1 when the tag is missing or cannot be parsed as a long; the parse error is
            // ignored.
            long albumId = -1;
            if (v.getTag() != null) {
                try {
                    albumId = Long.parseLong(v.getTag().toString());
                } catch (Exception e) {
                }
            }
            // onActivityResult acts only on request 124, so the result of this request is handled
            // by the superclass alone.
            startActivityForResult(new Intent(CameraActivity.this, SelectPhotoActivity.class).putExtra("album_id", albumId), 2);
        }
    };

    /**
     * Offers levels 1 to 5; the checked item is beautyLevel - 1 and a pick maps back by which + 1,
     * so level 3 checks item 2 and picking item 4 sets level 5.
     */
    void beautify() {
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(new String[] {
                        "1", "2", "3", "4", "5"
                }, BeautifyConst.beautyLevel - 1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                mBeautifyDisplay.setBeautyLevel(which + 1);
                                mBeautifyDisplay.setFilter(50);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", null).show();
    }

    /**
     * Each lifecycle call is forwarded only when the display exists, so a failure before
     * initBeautifyPreview does not cause a null dereference here.
     */
    protected void onPause() {
        super.onPause();

        if (mBeautifyDisplay != null) {
            mBeautifyDisplay.onPause();
        }
    }

    protected void onResume() {
        super.onResume();

        if (mBeautifyDisplay != null) {
            mBeautifyDisplay.onResume();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the display is torn down, so code reading the static field no longer
        // reaches a closing activity.
        instance = null;

        if (mBeautifyDisplay != null) {
            mBeautifyDisplay.onDestroy();
        }
    }

    /**
     * Set only for a capture launch that carries EXTRA_OUTPUT; it stays null otherwise and is then
     * left out of the save intent.
     */
    private String fileOutputUri = null;

    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold. The save screen's data is passed back unchanged to the
        // app that asked for the capture, and this screen then closes.
        if (fromCameraApps && resultCode == RESULT_OK && requestCode == 124) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    /**
     * Maps the tapped panel entry to a flash mode, a tip and an icon. The icon defaults to the
     * auto drawable, so the flashAuto case need not set it. For an id not listed here nothing is
     * applied.
     */
    public void onFlashClick(View v) {
        String nextFlash = null;
        int tips = -1;
        int resId = R.drawable.ic_camera_flash_auto;
        switch (v.getId()) {
        case R.id.flashOff:
            tips = R.string.flash_off;
            resId = R.drawable.ic_camera_flash_off;
            nextFlash = Parameters.FLASH_MODE_OFF;
            break;
        case R.id.flashOn:
            tips = R.string.flash_on;
            resId = R.drawable.ic_camera_flash_on;
            nextFlash = Parameters.FLASH_MODE_ON;
            break;
        case R.id.flashAuto:
            tips = R.string.flash_auto;
            nextFlash = Parameters.FLASH_MODE_AUTO;
            break;
        case R.id.flashLight:
            tips = R.string.flash_torch;
            resId = R.drawable.ic_camera_flash_torch;
            nextFlash = Parameters.FLASH_MODE_TORCH;
            break;
        }
        if (nextFlash != null) {
            // The button icon changes only when the engine accepts the mode, but the tip is shown
            // either way.
            if (CameraEngine.setFlashMode(nextFlash)) {

                mBtnFlashMode.setImageResource(resId);
            }
            if (tips != -1) {
                showMessage(tips);
            }
        }
        // The panel closes after every tap, whether or not a mode was applied.
        mFlashContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Stop ends the animation and then recording, and start does the reverse order; the flag flips
     * afterwards, so each press alternates start and stop.
     */
    private void takeVideo() {
        if (isRecording) {

            mVideoCaptureAnimator.end();

            mBeautifyDisplay.changeRecordingState(false);
        } else {
            mVideoCaptureAnimator.start();

            mBeautifyDisplay.changeRecordingState(true);
        }

        isRecording = !isRecording;
    }

}

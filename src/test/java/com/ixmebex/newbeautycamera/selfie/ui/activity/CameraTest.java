/*
 * Drives CameraActivity under Robolectric with a fake back and front camera. The flash modes are
 * given to the engine's static camera before any screen opens. Results are read straight from the
 * activity's display fields: filterType, adjustValue and beautyLevel. The helpers click and then
 * idle the main looper, pick list rows by their child index, and take the SaveImageActivity intent
 * that the shutter starts for a result. The tests cover panel choices feeding the shutter's
 * extras, a capture for another app handing back its output, the order in which back closes
 * panels, and filter selection rules.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmebex.camera.sdk.camera.CameraEngine;
import com.ixmebex.camera.sdk.display.BeautifyCameraDisplay;
import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.FilterLayoutUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraTest extends Fixtures {

    private CameraActivity camera;
    private BeautifyCameraDisplay display;

    @Before
    public void setUp() {
        // The media store provider is registered before the activity can query it.
        register();
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A default CameraInfo faces back, so id 0 is the back camera and id 1 the front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Called first so that the engine's static sCamera, read on the next line, holds a device
        // whose parameters can be given flash modes.
        CameraEngine.getFlashModes();
        Camera device = ReflectionHelpers.getStaticField(CameraEngine.class, "sCamera");
        shadowOf(device.getParameters()).setSupportedFlashModes(
                Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO);
    }

    private void open(Intent intent) {
        camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Read before idling, so later assertions look at the same display object the activity
        // keeps.
        display = field(camera, "mBeautifyDisplay");
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        camera.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void pickFilter(int position) {
        RecyclerView list = camera.findViewById(R.id.filter_listView);
        // Counts laid-out children, which match adapter positions only while the list is
        // unscrolled.
        list.getChildAt(position).performClick();
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Intent shoot() {
        click(R.id.btn_camera_shutter);
        // The recorded start is taken off the shadow's queue, so each shot reads its own intent.
        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void filterBeautyFlashAndTheShutter() {
        open(new Intent());
        // the flash panel offers the modes the camera has; a pick the engine accepts changes the icon
        assertEquals(View.GONE, camera.findViewById(R.id.flashLight).getVisibility());
        click(R.id.btn_flash_mode);
        click(R.id.flashOn);
        assertEquals(R.drawable.ic_camera_flash_on, drawableOf(camera.findViewById(R.id.btn_flash_mode)));
        assertEquals("Flash on", toastText());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.layout_flash_settings).getVisibility());

        click(R.id.btn_camera_filter);
        pickFilter(3);
        assertEquals(3, display.filterType);
        assertEquals(camera.getString(R.string.filter_blackcat), toastText());
        View slider = camera.findViewById(R.id.sb_camera_brightness);
        assertEquals(View.VISIBLE, slider.getVisibility());
        float right = slider.getWidth() - slider.getPaddingRight();
        // A down event at the track's right end, with no up, which the brightness slider takes as
        // its top value, 100.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, 5, 0));
        assertEquals(100, display.adjustValue);
        click(R.id.btn_camera_closefilter);
        // Lets the closing panel's animation finish before the next panel opens.
        idleFor(300);

        click(R.id.tv_beautify);
        assertEquals(50, display.filterType);
        click(R.id.btn_camera_beauty);
        View levels = camera.findViewById(R.id.sb_camera_beautify);
        int level = BeautifyConst.beautyLevel;
        levels.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One key press raises the level by exactly one.
        assertEquals(level + 1, display.beautyLevel);
        assertEquals(camera.getString(R.string.beauty_level, level + 1),
                ((TextView) camera.findViewById(R.id.item_val)).getText().toString());
        click(R.id.btn_camera_closebeautify);
        idleFor(300);
        assertTrue(camera.findViewById(R.id.btn_camera_shutter).isClickable());

        Intent next = shoot();
        // The shutter carries the filter and brightness chosen earlier, though the beauty panel
        // was used after them.
        assertEquals(3, next.getIntExtra("filter_type", -1));
        assertEquals(100, next.getIntExtra("brightness", -1));
        assertTrue(next.getBooleanExtra("Beautify", false));
        assertFalse(next.getBooleanExtra("fromCameraApps", true));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size; the saved shot is expected at the screen size
        // kept in BeautifyConst.
        BitmapFactory.decodeFile(next.getData().getPath(), size);
        assertEquals(BeautifyConst.width, size.outWidth);
        assertEquals(BeautifyConst.height, size.outHeight);
    }

    @Test
    public void aCaptureForAnotherAppHandsTheSavedImageBack() throws Exception {
        Uri output = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg"));
        // EXTRA_OUTPUT marks the screen as capturing for another app, with the file that app wants
        // written.
        open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output));
        Intent next = shoot();
        assertTrue(next.getBooleanExtra("fromCameraApps", false));
        assertEquals(output.toString(), next.getStringExtra("fileOutputUri"));

        // Robolectric does not launch started activities, so the save screen is built by hand from
        // the captured intent.
        final SaveImageActivity save = Robolectric.buildActivity(SaveImageActivity.class, next).setup().get();
        final BeautifyImageDisplay saveDisplay = field(save, "mBeautifyImageDisplay");
        // The image is decoded off the main thread, so polling is needed before the shutter can
        // work on it.
        waitFor(() -> saveDisplay.getImageBitmap() != null);
        save.findViewById(R.id.btn_image_shutter).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertTrue(new File(output.getPath()).length() > 0);

        // Feeds the save screen's result back as the answer to the request the camera made, which
        // should make the camera finish and pass the output URI on.
        shadowOf(camera).receiveResult(next, Activity.RESULT_OK, shadowOf(save).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(output, shadowOf(camera).getResultIntent().getData());
    }

    @Test
    public void backClosesTheFlashPanelThenTheFilterPanelThenTheBeautyPanelThenLeaves() {
        open(new Intent());
        click(R.id.tv_beautify);
        click(R.id.btn_camera_beauty);
        click(R.id.tv_filter);
        click(R.id.btn_camera_filter);
        click(R.id.btn_flash_mode);
        // Opened in the order beauty, filter, flash, so each back should close the most recently
        // opened panel. After the second back, for example, flash and filter are INVISIBLE and
        // beauty is still VISIBLE.
        int[] panels = {R.id.layout_flash_settings, R.id.layout_filter, R.id.layout_beautify};
        for (int i = 0; i < panels.length; i++) {
            camera.onBackPressed();
            idleFor(300);
            for (int j = 0; j < panels.length; j++) {
                assertEquals(j <= i ? View.INVISIBLE : View.VISIBLE, camera.findViewById(panels[j]).getVisibility());
            }
            assertFalse(camera.isFinishing());
        }
        // With every panel closed, the next back leaves the screen.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aTapOnTheSelectedFilterDoesNothingAndRandomNeverPicksNoneOrTheSame() {
        open(new Intent());
        click(R.id.btn_camera_filter);
        pickFilter(3);
        // Cleared directly, behind the list's back, so an unchanged -1 after the second tap proves
        // that tapping the selected row does not reapply it.
        display.filterType = -1;
        pickFilter(3);
        assertEquals(-1, display.filterType);

        pickFilter(0);
        assertEquals(0, display.filterType);
        // Row 0 applies no filter and hides the brightness slider.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.sb_camera_brightness).getVisibility());

        FilterLayoutUtils filters = field(camera, "mFilterLayoutUtils");
        // Twenty random picks must each avoid "none" and the previous filter, and the list helper
        // must agree with the display each time.
        for (int i = 0; i < 20; i++) {
            int before = display.filterType;
            click(R.id.btn_camera_random);
            assertNotEquals(0, display.filterType);
            assertNotEquals(before, display.filterType);
            assertEquals(display.filterType, filters.getFilterType());
        }
    }
}

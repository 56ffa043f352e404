/*
 * Opens ImageEditorActivity on a 60x40 single-colour JPEG written to the cache directory. It
 * drives the crop, filter and overlay panels by clicks, and checks the displayed bitmap's size and
 * pixels, the toasts and the leave prompts. Favourites are checked through shared preferences,
 * which keep them from one open() to the next within a test. Each open() writes the file again and
 * builds a new activity.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.camera.sdk.filter.blend.GPUImageScreenBlendFilter;
import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.OverlayLayoutUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real pixel data, so crops change bitmap sizes and pixel alphas can be
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends Fixtures {

    private ImageEditorActivity editor;
    private BeautifyImageDisplay display;

    private void open() throws Exception {
        File image = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.jpg"), 60, 40, 0xFF64B5F6);
        editor = Robolectric.buildActivity(ImageEditorActivity.class, new Intent().setData(Uri.fromFile(image)))
                .setup().get();
        // Taken once per open(), so a second open() must refresh it before use.
        display = editor.getBeautifyDisplay();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertSize(int width, int height, Bitmap bitmap) {
        // Compared as "WxH" text, so a failure shows both sides whole.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private boolean toolsShow() {
        return editor.findViewById(R.id.image_edit_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadFilterCropAndSave() throws Exception {
        open();
        assertSize(60, 40, display.getImageBitmap());

        click(R.id.image_edit_filter);
        ((RecyclerView) editor.findViewById(R.id.filter_listView)).getChildAt(4).performClick();
        assertEquals(4, display.filterType);
        assertEquals(editor.getString(R.string.filter_brannan), toastText());
        editor.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_neutral).performClick();

        // the filter panel asks before leaving; a new editor starts without it
        open();
        click(R.id.image_edit_crop_frame);
        // The crop panel hides the main tools until a crop is applied.
        assertFalse(toolsShow());
        click(R.id.image_crop_1_1);
        assertEquals("Crop - 1:1", toastText());
        click(R.id.image_crop_apply);
        // 1:1 of 60x40 keeps the largest centred square, 40x40.
        assertSize(40, 40, display.getImageBitmap());
        assertTrue(toolsShow());

        click(R.id.image_edit_save);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertSize(40, 40, BitmapFactory.decodeFile(share.getData().getPath()));
    }

    @Test
    public void eachCropModeCutsTheLargestCentredFrameOfItsRatio() throws Exception {
        open();
        Bitmap original = display.getImageBitmap();
        // Each ratio is fitted to 60x40 and fractions are truncated: 3:4 gives 40 * 3 / 4 = 30
        // wide, 4:3 gives 53.3, so 53, 9:16 gives 22.5, so 22, and 16:9 gives a height of 60 * 9 /
        // 16 = 33.75, so 33. Fit and free keep the whole image.
        int[][] modes = {{R.id.image_crop_fit, 60, 40}, {R.id.image_crop_3_4, 30, 40}, {R.id.image_crop_4_3, 53, 40},
                {R.id.image_crop_9_16, 22, 40}, {R.id.image_crop_16_9, 60, 33}, {R.id.image_crop_free, 60, 40}};
        for (int[] mode : modes) {
            // Restored each pass, so every mode cuts from the original and not from the previous
            // crop.
            display.setImageBitmap(original);
            click(R.id.image_edit_crop_frame);
            click(mode[0]);
            click(R.id.image_crop_apply);
            assertSize(mode[1], mode[2], display.getImageBitmap());
        }

        // a rotation turns the image before the frame is cut, and marks the panel changed
        display.setImageBitmap(original);
        click(R.id.image_edit_crop_frame);
        click(R.id.image_edit_rotate_right);
        assertEquals("Rotated right", toastText());
        click(R.id.ib_edit_flip_horizontal);
        assertEquals("Flipped horizontally", toastText());
        click(R.id.image_crop_3_4);
        click(R.id.image_crop_apply);
        // Rotated right, the image is 40x60; 3:4 then keeps the full width and 40 * 4 / 3 = 53.3,
        // so 53 high. The flip leaves the size alone.
        assertSize(40, 53, display.getImageBitmap());
    }

    @Test
    public void backClosesAnUnchangedPanelAndAsksWhenItHoldsChanges() throws Exception {
        open();
        click(R.id.image_edit_crop_frame);
        editor.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // An untouched panel closes on back without a prompt, and the tools return.
        assertTrue(toolsShow());

        click(R.id.image_edit_crop_frame);
        click(R.id.image_edit_rotate_left);
        editor.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative answer leaves the editor and discards the rotation.
        prompt.findViewById(R.id.btn_neg).performClick();
        assertTrue(editor.isFinishing());
    }

    private RecyclerView overlays() {
        return editor.findViewById(R.id.filter_listView);
    }

    private void pickOverlay(int position) {
        // Works only for rows laid out on screen; for other rows the holder is null.
        overlays().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.overlay_root).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String favourites() {
        return editor.getSharedPreferences("favourite_filter", Context.MODE_PRIVATE)
                .getString("favourite_overlay_list", "");
    }

    @Test
    public void anOverlayBlendsAtTheSlidersOpacityAndFavouritesAreKept() throws Exception {
        open();
        click(R.id.image_edit_frame);
        // none, the separator, then overlays 1..27
        assertEquals(29, overlays().getAdapter().getItemCount());
        // Row 4 is overlay 3, after "none", the separator and overlays 1 and 2, which is why "3,"
        // is stored below.
        pickOverlay(4);
        GPUImageScreenBlendFilter blend = (GPUImageScreenBlendFilter) display.filter;
        // A fresh pick blends at full opacity.
        assertEquals(255, Color.alpha(blend.bitmap.getPixel(0, 0)));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.overlay_frame).getVisibility());
        OverlayLayoutUtils utils = field(editor.getFragmentManager().findFragmentById(R.id.image_edit_fragment_container),
                "mOverlayLayoutUtils");
        // The fragment's helper holds the same blend, so both paths agree on the pixel.
        assertEquals(blend.bitmap.getPixel(0, 0), ((GPUImageScreenBlendFilter) utils.getFilter()).bitmap.getPixel(0, 0));

        View slider = editor.findViewById(R.id.sb_overlay_alpha);
        float middle = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, middle, 5, 0));
        blend = (GPUImageScreenBlendFilter) display.filter;
        // The middle of the track is half opacity: 255 / 2 is about 127, allowing 1 for rounding.
        assertEquals(127, Color.alpha(blend.bitmap.getPixel(0, 0)), 1);
        assertEquals("Opacity 50%", toastText());

        click(R.id.btn_camera_favourite);
        assertEquals("3,", favourites());
        // A favourite adds one row to the list.
        assertEquals(30, overlays().getAdapter().getItemCount());

        // a new editor shows the favourite again; a second tap on it removes it
        open();
        click(R.id.image_edit_frame);
        assertEquals(30, overlays().getAdapter().getItemCount());
        // Row 1 now holds the favourite, marked by its badge.
        assertEquals(View.VISIBLE, overlays().findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.overlay_thumb_favorite_layout).getVisibility());
        pickOverlay(1);
        // The favourite button shows selected when the picked overlay is a favourite.
        assertTrue(editor.findViewById(R.id.btn_camera_favourite).isSelected());
        click(R.id.btn_camera_favourite);
        assertEquals("", favourites());
        // Removing it empties the stored list and drops the list back to 29 rows.
        assertEquals(29, overlays().getAdapter().getItemCount());
    }
}

/*
 * Drives the gallery screen through Robolectric against a media store seeded with five images in
 * two buckets. It checks the album list, one album's photo grid, the sliding preview panel, the
 * hand-off to the image editor and the camera screen's gallery button. Every test starts from the
 * images that fillTheMediaStore inserts, and some tests add or delete rows before opening a
 * screen. open builds the gallery from an intent and drains the main looper, so work posted during
 * setup has run before the assertions read the views.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.AlbumItem;
import com.ixmebex.newbeautycamera.selfie.ui.adapter.PhotoAdapter;
import com.ixmebex.newbeautycamera.selfie.utils.ReadAlbum;
import com.ixmebex.newbeautycamera.selfie.widget.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends Fixtures {

    /**
     * Holds the files returned by addImage so the assertions can compare them with the paths and
     * Uris the screens report.
     */
    private File camera1, camera2, camera3, friends1, friends2;

    @Before
    public void fillTheMediaStore() throws Exception {
        register();
        // The arguments are folder, bucket id, file name, the value photos are ranked by (largest
        // first), then a 60 by 40 size and a colour value. f2 at 5000 is the largest of all five,
        // so the Friends album preselects it and lists it before f1 at 4000, and the camera button
        // picks bucket 22.
        camera1 = addImage("DCIM/Camera", 11, "c1.jpg", 1000, 60, 40, 0xFFE57373);
        camera2 = addImage("DCIM/Camera", 11, "c2.jpg", 3000, 60, 40, 0xFF64B5F6);
        camera3 = addImage("DCIM/Camera", 11, "c3.jpg", 2000, 60, 40, 0xFF81C784);
        friends1 = addImage("DCIM/Friends", 22, "f1.jpg", 4000, 60, 40, 0xFFFFD54F);
        friends2 = addImage("DCIM/Friends", 22, "f2.jpg", 5000, 60, 40, 0xFFBA68C8);
    }

    private SelectPhotoActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // anything those steps posted.
        SelectPhotoActivity gallery = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return gallery;
    }

    /**
     * Reads the text of one TextView inside a list row, so the asserts can compare plain strings.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsThenAnAlbumsPhotosThenTheEditorAndBack() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SelectPhotoActivity gallery = open(new Intent());
        RecyclerView albums = gallery.findViewById(R.id.album_listView);
        // One row per bucket, Camera (id 11) before Friends (id 22); the count label wraps the
        // number in parentheses, so Camera's 3 photos show as "(3)".
        assertEquals(2, albums.getChildCount());
        assertEquals("Camera", text(albums.getChildAt(0), R.id.tv_album_name));
        assertEquals("(3)", text(albums.getChildAt(0), R.id.tv_album_count));
        // The path row shows the folder that holds the bucket's files, not a file path.
        assertEquals(camera1.getParent(), text(albums.getChildAt(0), R.id.tv_album_path));
        assertEquals("Friends", text(albums.getChildAt(1), R.id.tv_album_name));
        assertEquals("(2)", text(albums.getChildAt(1), R.id.tv_album_count));

        albums.getChildAt(1).performClick();
        // Idle so the Friends photos are loaded into the list before it is read.
        shadowOf(getMainLooper()).idle();
        final RecyclerView photos = gallery.findViewById(R.id.photo_listView);
        assertEquals(2, photos.getChildCount());
        PhotoAdapter adapter = (PhotoAdapter) photos.getAdapter();
        // With f2 at index 0 and f1 at index 1, the newly opened album preselects the top photo.
        assertEquals(friends2.getPath(), adapter.getSelectedPhotoPath());
        // Thumbnails load asynchronously; this waits until row 1 actually holds a decoded bitmap
        // before clicking it.
        waitFor(() -> ((ImageView) photos.getChildAt(1).findViewById(R.id.im_photo_thumb)).getDrawable()
                instanceof BitmapDrawable);

        SlidingUpPanelLayout panel = gallery.findViewById(R.id.sl_photo_panel);
        // The panel starts expanded over the grid; picking a photo collapses it and swaps the
        // handle icon to ic_arrow_scroll.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        photos.getChildAt(1).performClick();
        assertEquals(friends1.getPath(), adapter.getSelectedPhotoPath());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        ImageView handle = gallery.findViewById(R.id.handle_image);
        assertEquals(R.drawable.ic_arrow_scroll, shadowOf(handle.getDrawable()).getCreatedFromResId());
        final ImageView preview = gallery.findViewById(R.id.im_photo);
        // The large preview also loads asynchronously, so the test waits for it before toggling
        // the panel back with the handle.
        waitFor(() -> preview.getDrawable() != null);
        handle.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(R.drawable.ic_arrow, shadowOf(handle.getDrawable()).getCreatedFromResId());

        // The edit button starts ImageEditorActivity with the file Uri of the selected photo, f1,
        // and the camera screen built earlier is finishing by then.
        gallery.findViewById(R.id.im_photo_edit).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(friends1), edit.getData());
        assertTrue(camera.isFinishing());

        // Reads the private mFragments array before pressing back: the first back returns from the
        // photos to the album list (fragment 0 visible, 1 hidden) and only the second back
        // finishes the screen.
        Fragment[] fragments = field(gallery, "mFragments");
        gallery.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(fragments[0].isVisible());
        assertFalse(fragments[1].isVisible());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theCameraGalleryButtonOpensTheNewestPhotosAlbum() throws Exception {
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        waitFor(() -> camera.findViewById(R.id.btn_camera_gallery).getTag() != null);
        camera.findViewById(R.id.btn_camera_gallery).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // 22 is the Friends bucket, whose f2 at 5000 is the highest-ranked photo of the seeded
        // five.
        assertEquals(22L, intent.getLongExtra("album_id", -1));

        // Reopening the gallery with the same intent goes straight to that album's photos, with f2
        // preselected.
        SelectPhotoActivity gallery = open(intent);
        RecyclerView photos = gallery.findViewById(R.id.photo_listView);
        assertEquals(2, photos.getChildCount());
        assertEquals(friends2.getPath(), ((PhotoAdapter) photos.getAdapter()).getSelectedPhotoPath());
    }

    @Test
    public void withoutCameraPhotosTheButtonTakesTheNewestOfTheOthers() throws Exception {
        // Clearing every row leaves no Camera photos; of the two that remain, bucket 44 ranks 9000
        // against 1000 for bucket 33, so the tag becomes 44.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        addImage("Pictures/Old", 33, "o1.jpg", 1000, 60, 40, 0xFFE57373);
        addImage("Pictures/New", 44, "n1.jpg", 9000, 60, 40, 0xFF64B5F6);
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        waitFor(() -> camera.findViewById(R.id.btn_camera_gallery).getTag() != null);
        assertEquals(44L, camera.findViewById(R.id.btn_camera_gallery).getTag());
    }

    @Test
    public void aPhotoThatCannotBeReadStillClosesTheProgress() throws Exception {
        // The row stays in the media store but its file is deleted from disk, so the photo in
        // album 55 cannot be read when clicked.
        addImage("DCIM/Gone", 55, "g.jpg", 6000, 60, 40, 0xFF000000).delete();
        SelectPhotoActivity gallery = open(new Intent().putExtra("album_id", 55L));
        ((RecyclerView) gallery.findViewById(R.id.photo_listView)).getChildAt(0).performClick();
        // The newest dialog is the progress shown by the click; it must close even though the read
        // fails.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void anAlbumsPhotosAreRebuiltAfterARecreate() {
        // recreate destroys and rebuilds the screen with the same album_id intent, and the check
        // is only that it did not finish.
        SelectPhotoActivity gallery = Robolectric.buildActivity(SelectPhotoActivity.class,
                new Intent().putExtra("album_id", 22L)).setup().recreate().get();
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void thePickersImageOpensTheEditorAndACancelOpensNothing() {
        SelectPhotoActivity gallery = open(new Intent());
        gallery.findViewById(R.id.image_edit_picimage).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(gallery).clearNextStartedActivities();

        // A cancelled result with null data starts nothing, while an OK result passes the picked
        // content Uri to the editor unchanged.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/4");
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked, edit.getData());
    }

    @Test
    public void theAlbumsLeaveOutBlankBucketNamesAndEmptyBuckets() {
        // One row has bucket id 33 but an empty display name, the other has a name but no bucket
        // id; neither may add an album.
        ContentValues blank = new ContentValues();
        blank.put(MediaStore.Images.Media.DATA, "/sdcard/blank/b.jpg");
        blank.put(MediaStore.Images.Media.BUCKET_ID, 33);
        blank.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "");
        ContentValues noBucket = new ContentValues();
        noBucket.put(MediaStore.Images.Media.DATA, "/sdcard/orphans/o.jpg");
        noBucket.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Orphans");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, blank);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noBucket);

        // Calls ReadAlbum directly with the application context, without any screen, so the result
        // is still only the two seeded buckets with counts 3 and 2.
        List<AlbumItem> albums = ReadAlbum.getInstance().getAlbum(RuntimeEnvironment.getApplication());
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).name);
        assertEquals(11, albums.get(0).id);
        assertEquals(3, albums.get(0).count);
        assertEquals("Friends", albums.get(1).name);
        assertEquals(2, albums.get(1).count);
    }
}

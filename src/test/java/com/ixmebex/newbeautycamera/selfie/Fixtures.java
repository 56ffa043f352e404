package com.ixmebex.newbeautycamera.selfie;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;

import mediastore.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What runs and tests set up: the media store stand-in filled with images written for the run,
 * the recommended-apps cache file, and waits for the app's worker threads. Test classes extend it:
 * each test starts the app anew in the same class loader, so Glide's process-wide state, which
 * BeautifyCameraApp sets once per process, is released after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixtures {

    @After
    public void releaseGlide() {
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
    }


    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * A JPEG of w x h in a folder of the external storage, as "DCIM/Camera", added to the media
     * store in a bucket named after the folder; returns its file.
     */
    public static File addImage(String folder, long bucketId, String name, long dateTaken, int w, int h, int color)
            throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = writeJpeg(new File(dir, name), w, h, color);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** A JPEG of one colour. */
    public static File writeJpeg(File file, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The feed as LoadCache's fresh cache file, so that the home screen reads no network. */
    public static void writeAdCache(String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write(json + "\n");
        }
    }

    /** Runs the main looper until the condition holds, for work done on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** A screen's private field, such as its display stand-in. */
    public static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    /** The text of the latest tip toast. */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    /** Lets running animations, such as a panel sliding out, finish. */
    public static void idleFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

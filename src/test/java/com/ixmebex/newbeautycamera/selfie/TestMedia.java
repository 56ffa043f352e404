package com.ixmebex.newbeautycamera.selfie;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

/** Registers the media store stand-in and fills it with images written for the run. */
public class TestMedia {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A solid JPEG of w x h under DCIM/album, added to the media store; returns its file. */
    public static File addImage(String album, long bucketId, String name, long dateTaken, int w, int h, int color)
            throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}

package com.ixmebex.camera.sdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the camera SDK's picture saver: writes a bitmap as a JPEG file and reports the
 * result on the main thread, with a null uri and path when the file could not be written.
 */
public class SaveImageTask {

    public interface onPictureSaveListener {
        void onSaved(Uri uri, String path);
    }

    public static void save(Bitmap bitmap, final File file, final onPictureSaveListener listener) {
        boolean saved = false;
        if (bitmap != null && file != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final boolean ok = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSaved(ok ? Uri.fromFile(file) : null, ok ? file.getAbsolutePath() : null);
                }
            }
        });
    }
}

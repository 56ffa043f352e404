package com.ixmebex.newbeautycamera.selfie.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;

public class ImageUtils {

    private static final ImageUtils _instance = new ImageUtils();

    public static ImageUtils getinstance() {
        return _instance;
    }

    /** Decoded no larger than needed for the screen; null when it can't be read. */
    public Bitmap loadBitmap(Context context, Uri uri) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return loadImage(context, getFile(context, uri), dm.widthPixels, dm.heightPixels);
    }

    /** The file behind a file or media URI, or null. */
    public File getFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Decoded with the largest power-of-two sample size that keeps it at least width x height;
     * null when the file is missing or unreadable.
     */
    public Bitmap loadImage(Context context, File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}

package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Part of the small working replacement for the SimpleCropView library (not served here).
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}

package com.ixmebex.camera.sdk.filter.blend;

import android.graphics.Bitmap;

import com.ixmebex.camera.sdk.filter.gpuimage.GPUImageFilter;

/**
 * Stand-in for the camera SDK's two-input filter: it keeps the second input's bitmap.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

package com.ixmebex.camera.sdk.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ixmebex.camera.sdk.filter.gpuimage.GPUImageFilter;
import com.ixmebex.camera.sdk.utils.SaveImageTask;

import java.io.File;

/**
 * Stand-in for the camera SDK's still-image display: it holds the bitmap and the filter it is
 * given, draws nothing, and saves the bitmap it holds as a real JPEG file.
 */
public class BeautifyImageDisplay extends BeautifyDisplay {

    private Bitmap mBitmap;
    public GPUImageFilter filter;

    public BeautifyImageDisplay(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void savaImage(File file, SaveImageTask.onPictureSaveListener listener) {
        SaveImageTask.save(mBitmap, file, listener);
    }
}

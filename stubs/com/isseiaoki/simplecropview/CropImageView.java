package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.OutputStream;

/**
 * A small working replacement for the SimpleCropView library (not served here): an ImageView that
 * flips and rotates its bitmap and crops it to the largest centred frame of the mode's ratio.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9), FREE(0, 0);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.FREE;
    private boolean mCropEnabled = true;
    private boolean mChanged;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null bitmap clears the view. */
    public void startSetImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mChanged = false;
        setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
    }

    public void setCropEnabled(boolean enabled) {
        mCropEnabled = enabled;
    }

    public void setFlipHorizontal() {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        transform(m);
    }

    public void setFlipVertical() {
        Matrix m = new Matrix();
        m.setScale(1, -1);
        transform(m);
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees.degrees);
        transform(m);
    }

    private void transform(Matrix matrix) {
        if (mBitmap == null) {
            return;
        }
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mChanged = true;
        setImageBitmap(mBitmap);
    }

    /** True once a flip or rotation changed the image since it was set. */
    public boolean isChanged() {
        return mChanged;
    }

    /**
     * Crops, then saves the result to the uri when one is given; both callbacks are always called.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap cropped = mBitmap == null ? null : crop(mBitmap);
        if (cropped == null) {
            cropCallback.onError();
            saveCallback.onError();
            return;
        }
        cropCallback.onSuccess(cropped);
        if (saveUri == null) {
            saveCallback.onSuccess(null);
            return;
        }
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            saveCallback.onSuccess(saveUri);
        } catch (Exception e) {
            saveCallback.onError();
        }
    }

    private Bitmap crop(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        if (!mCropEnabled || mCropMode.w == 0) {
            return source;
        }
        // the largest frame of ratio w:h that fits, centred
        int frameW = width, frameH = width * mCropMode.h / mCropMode.w;
        if (frameH > height) {
            frameH = height;
            frameW = height * mCropMode.w / mCropMode.h;
        }
        return Bitmap.createBitmap(source, (width - frameW) / 2, (height - frameH) / 2, frameW, frameH);
    }
}

/*
 * Switching camera, ratio, recording and filter adjustments only set fields; the ratio cycles
 * FULL, RECTANGLE, SQUARE. A picture ignores the shutter callback, and a zero size in
 * BeautifyConst still gives a 1x1 frame.
 */
package com.ixmebex.camera.sdk.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.camera.sdk.utils.SaveImageTask;

import java.io.File;

/**
 * Stand-in for the camera SDK's live camera display: no preview is drawn; a picture is a plain
 * frame of BeautifyConst.width x height written as a real JPEG file.
 */
public class BeautifyCameraDisplay extends BeautifyDisplay {

    public boolean autoSave;
    public boolean frontCamera;
    public boolean recording;
    public Ratio ratio = Ratio.FULL;
    public int adjustValue;
    public int adjustType;

    public BeautifyCameraDisplay(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BeautifyCameraDisplay.this.onTouch();
                }
                return true;
            }
        });
    }

    /** A touch on the preview; the real display focuses here. */
    public void onTouch() {
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public Ratio toggleRatio() {
        ratio = Ratio.values()[(ratio.ordinal() + 1) % Ratio.values().length];
        return ratio;
    }

    public void changeRecordingState(boolean recording) {
        this.recording = recording;
    }

    public void adjustFilter(int value, int type) {
        adjustValue = value;
        adjustType = type;
    }

    public void onTakePicture(File file, SaveImageTask.onPictureSaveListener listener,
                              Camera.ShutterCallback shutter) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, BeautifyConst.width),
                Math.max(1, BeautifyConst.height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        SaveImageTask.save(frame, file, listener);
    }
}

package com.ixmebex.camera.sdk.display;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ixmebex.camera.sdk.utils.BeautifyConst;

/**
 * Stand-in for the camera SDK's GL display (the maker's renderer is not served here). It renders
 * nothing and has no GL thread to pause; it keeps what it is told in public fields, so that a run
 * can see what reached it.
 */
public abstract class BeautifyDisplay {

    public enum Ratio {
        FULL, RECTANGLE, SQUARE
    }

    public int filterType;
    public int beautyLevel = BeautifyConst.beautyLevel;

    public BeautifyDisplay(Context context, GLSurfaceView glSurfaceView) {
    }

    public void setFilter(int filterType) {
        this.filterType = filterType;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

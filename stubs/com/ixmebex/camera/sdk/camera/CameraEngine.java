package com.ixmebex.camera.sdk.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's camera engine (the maker's SDK is not served here). It answers
 * from android.hardware.Camera, which the host provides.
 */
public class CameraEngine {

    private static Camera sCamera;

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getFlashModes() {
        List<String> modes = camera().getParameters().getSupportedFlashModes();
        return modes == null ? new ArrayList<String>() : modes;
    }

    /** True when the camera supports the mode and now uses it. */
    public static boolean setFlashMode(String mode) {
        Camera.Parameters parameters = camera().getParameters();
        if (!getFlashModes().contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera().setParameters(parameters);
        return true;
    }

    /** The camera, opened on first use and kept, as a preview keeps it. */
    private static Camera camera() {
        if (sCamera == null) {
            sCamera = Camera.open();
        }
        return sCamera;
    }
}

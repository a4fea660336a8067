package com.evledex.scanlib.util;

import android.hardware.Camera;

public class CameraUtils {
    /** False when the camera can't be opened (no camera, or another app holds it). */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}

/*
 * Holds one android.hardware.Camera at a time and keeps its preview in step with the SurfaceView.
 * The preview starts once the camera is open and the surface exists, from whichever of start() and
 * surfaceCreated runs second. Facing and flash are remembered while no camera is open and applied
 * on the next start. As a CameraSource it passes the open camera, its sensor orientation and the
 * preview surface to the recorder.
 */
package com.velvatra.android.record;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Camera preview for video recording: opens the camera of the chosen facing on start(), shows its
 * preview on a SurfaceView, applies the flash mode and hands the camera to MediaRecorderWrapper
 * through getCameraImpl().
 */
public class CameraView extends FrameLayout implements CameraSource, SurfaceHolder.Callback {
    public static final int FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_TORCH = 3;

    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * Which camera start opens; changed through setFacing.
     */
    private int facing = FACING_BACK;
    private int flash = FLASH_OFF;
    /**
     * Sensor mounting angle of the open camera, used both as the preview rotation and as the
     * recorder's orientation hint.
     */
    private int cameraOrientation;
    /**
     * Follows the SurfaceHolder callbacks so that start knows whether it can show the preview now.
     */
    private boolean surfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the camera of the current facing and starts its preview; false when there is none. */
    public boolean start() {
        // Calling start again while a camera is open keeps that camera and reports success.
        if (camera != null) {
            return true;
        }
        int id = findCameraId(facing);
        if (id < 0) {
            return false;
        }
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened, for example
            // when another client holds it; start then reports false.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        cameraOrientation = info.orientation;
        // Applies a flash mode that was set before the camera was opened.
        applyFlash();
        if (surfaceReady) {
            startPreview();
        }
        return true;
    }

    public void stop() {
        if (camera != null) {
            // The preview is stopped before the camera is released, and the field is cleared so
            // that start opens a fresh camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public int getFacing() {
        return facing;
    }

    /** Switches to the other camera, reopening it when the preview is running. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // Without an open camera only the field changes, and the next start opens the new facing.
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    public CameraSource getCameraImpl() {
        return this;
    }

    @Override public int getCameraFacing() {
        return getFacing();
    }

    @Override public void setCameraFacing(int facing) {
        setFacing(facing);
    }

    @Override public boolean unlock() {
        if (camera == null) {
            return false;
        }
        try {
            camera.unlock();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override public Camera getCamera() {
        return camera;
    }

    @Override public int getOrientationHint() {
        return cameraOrientation;
    }

    @Override public Surface getPreviewDisplay() {
        return surfaceView.getHolder().getSurface();
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open while the surface is gone; surfaceCreated starts the preview
        // again.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(cameraOrientation);
            camera.startPreview();
        } catch (Exception e) {
            // A failed preview start is only logged, and start has still returned true.
            e.printStackTrace();
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // FLASH_TORCH and FLASH_AUTO map to those camera modes; any other value, FLASH_OFF
        // included, maps to off.
        String mode = flash == FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH
                : flash == FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO
                : Camera.Parameters.FLASH_MODE_OFF;
        List<String> supported = params.getSupportedFlashModes();
        // A mode the camera does not list is skipped, leaving its current flash mode; a null list
        // means the camera offers no flash modes.
        if (supported != null && supported.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    private static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the id of the first camera with that facing, or -1 when none matches.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}

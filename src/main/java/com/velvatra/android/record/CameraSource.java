package com.velvatra.android.record;

import android.hardware.Camera;
import android.view.Surface;

/**
 * The camera a video recording takes: MediaRecorderWrapper unlocks it, records from it and
 * switches its facing between recordings.
 */
public interface CameraSource {

    int getCameraFacing();

    void setCameraFacing(int facing);

    /** Unlocks the opened camera so that a MediaRecorder can take it; false when none is open. */
    boolean unlock();

    Camera getCamera();

    int getOrientationHint();

    Surface getPreviewDisplay();
}

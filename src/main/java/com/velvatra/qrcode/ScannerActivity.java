/*
 * Shows a full-screen camera preview and reads each preview frame with ZXing's QRCodeReader until
 * one holds a QR code. The camera opens only in surfaceCreated, once the SurfaceView's surface
 * exists, and is released in surfaceDestroyed. Every frame goes through onPreviewFrame, and a
 * frame that decodes sets the result and finishes the activity.
 */
package com.velvatra.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the camera preview and returns its text under EXTRA_RESULT.
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Callers compare the result code with 200, not with Activity.RESULT_OK; RESULT_CODE_SUCCESS
     * is the same value.
     */
    public static final int RESULT_CODE = 200;
    public static final int RESULT_CODE_SUCCESS = RESULT_CODE;
    public static final String EXTRA_RESULT = "scan_result";

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If the camera is in use, or there is no back camera (open returns null and the next
            // line throws), the catch finishes the activity with no result set.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame reaches onPreviewFrame
            // for a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // In the default NV21 preview format the first width*height bytes are the Y plane, which
        // is read here as luminance over the whole frame without mirroring. For example, 640x480
        // uses the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))))
                    .getText();
            setResult(RESULT_CODE, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        } catch (ReaderException notYet) {
            // no code in this frame
        }
    }
}

/*
 * Reports a finished crop with its bitmap and paths, or an error.
 */
package com.tg.imagepicker.main.crop;

import android.graphics.Bitmap;

public interface CropCallback {
    void onCropped(Bitmap bitmap, CropResult result, String sourcePath,String outPath);

    void onError(Exception e);
}

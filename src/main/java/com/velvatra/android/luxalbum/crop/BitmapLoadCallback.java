package com.velvatra.android.luxalbum.crop;

import android.graphics.Bitmap;

/** Result of CropImageLoader: the decoded bitmap with the source file path and the path the crop is saved to. */
public interface BitmapLoadCallback {
    void onLoaded(Bitmap bitmap, String sourcePath, String resultPath);

    void onFailure(Exception error);
}

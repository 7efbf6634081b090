package com.velvatra.android.luxalbum.utils;

import android.content.Context;

import com.velvatra.environment.EnvironmentService;

import java.io.File;

/** Where recorded and cropped videos are written: the app's own "capture" folder, ending in a separator. */
public final class CaptureStorage {
    private CaptureStorage() {
    }

    public static String getCaptureDir() {
        Context context = EnvironmentService.getInstance().getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "capture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}

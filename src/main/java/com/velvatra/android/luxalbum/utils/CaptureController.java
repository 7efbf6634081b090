package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velvatra.android.luxalbum.helper.CaptureSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app: makes a new JPEG file in the strategy's directory (public
 * pictures or the app's own), hands its FileProvider uri to ACTION_IMAGE_CAPTURE, and starts it
 * for a result from the fragment when there is one, else from the activity. getCaptureUri is the
 * photo's uri once the result is back.
 */
public class CaptureController {
    private final Activity activity;
    private final Fragment fragment;
    private CaptureSettings captureStrategy;
    private Uri captureUri;

    public CaptureController(Activity activity) {
        this(activity, null);
    }

    public CaptureController(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setCaptureStrategy(CaptureSettings strategy) {
        this.captureStrategy = strategy;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    public void startCapture(Context context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null || captureStrategy == null) {
            return;
        }
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (captureStrategy.directory != null) {
            dir = new File(dir, captureStrategy.directory);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("CaptureController", "no directory for the photo: " + dir);
            return;
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        captureUri = FileProvider.getUriForFile(context, captureStrategy.authority, new File(dir, name));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

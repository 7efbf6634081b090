/*
 * Launches video capture and builds names for capture files. An instance can start either the
 * system capture intent or the MaterialCamera screen; both use request code 1010 and a 15-second
 * limit, and the instance can also send a media-scan broadcast. The static methods build
 * timestamped .mp4 paths in the capture directory for in-app recording and for cropped output.
 */
package com.tg.imagepicker.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.utils.CaptureStorage;
import com.velvatra.android.luxalbum.video.capture.MaterialCamera;

import java.io.File;

/**
 * 视频录制辅助类
 * 处理系统相机和自定义录制界面
 */
public class VideoCaptureHelper {
    /**
     * Both launch methods use this code, so the activity receives either flow's result under 1010.
     */
    public static final int REQUEST_CODE_VIDEO = 1010;
    public static final int MAX_DURATION_SECONDS = 15;
    public static final String VIDEO_FILE_PREFIX = "video_";
    public static final String CROP_FILE_PREFIX = "crop_";
    public static final String VIDEO_EXTENSION = ".mp4";

    private Activity activity;

    public VideoCaptureHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 启动系统视频录制
     */
    public void startVideoCapture() {
        try {
            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            // If no app can handle the intent, nothing is launched and no result comes back.
            if (videoIntent.resolveActivity(activity.getPackageManager()) != null) {
                String fileName = VIDEO_FILE_PREFIX + System.currentTimeMillis() + VIDEO_EXTENSION;
                // Plain string concatenation, so the capture directory string must end with a
                // separator for the file to land inside it.
                String filePath = CaptureStorage.getCaptureDir() + fileName;
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(filePath)));
                videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
                        MAX_DURATION_SECONDS);

                activity.startActivityForResult(videoIntent, REQUEST_CODE_VIDEO);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动 MaterialCamera 视频录制
     */
    public void startMaterialCamera(Activity activity) {
        // Builds and starts with the activity passed in, not the constructor's one; recording is
        // limited to 15 s and the result arrives under 1010.
        new MaterialCamera(activity)
                .setSaveDir(CaptureStorage.getCaptureDir())
                .skipLimitCheck()
                .setAllowRetry(true)
                .setAutoSubmit(false)
                .setShowPortraitWarning(false)
                .setQualityProfile(4)
                .setDefaultToFrontFacing(false)
                .setLengthLimitSeconds((float) MAX_DURATION_SECONDS)
                .setPrimaryColor(Color.rgb(0, 185, 239))
                .start(activity, REQUEST_CODE_VIDEO);
    }

    /**
     * Routes to MaterialCamera, not to the system capture intent.
     */
    public void openCamera(Activity activity) {
        startMaterialCamera(activity);
    }

    /**
     * 通知媒体库更新文件
     */
    public void scanMediaFile(Uri fileUri) {
        // Sent through the activity given to the constructor.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(fileUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * 创建录制视频文件
     */
    public static File createVideoFile() {
        // Names come from the current millisecond, so two calls within the same millisecond return
        // the same file; createCropFilePath has the same property.
        String fileName = VIDEO_FILE_PREFIX + System.currentTimeMillis() + VIDEO_EXTENSION;
        String filePath = CaptureStorage.getCaptureDir() + fileName;
        return new File(filePath);
    }

    /**
     * 创建裁剪文件路径
     */
    public static String createCropFilePath() {
        String fileName = CROP_FILE_PREFIX + System.currentTimeMillis() + VIDEO_EXTENSION;
        return CaptureStorage.getCaptureDir() + fileName;
    }
}

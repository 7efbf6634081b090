/*
 * Starts video recording for an activity and names the files that recordings and crops go to in
 * CaptureStorage's capture directory. startCapture picks the MaterialCamera screen on API 16
 * (Jelly Bean) and above, and the system ACTION_VIDEO_CAPTURE intent below it. Both paths deliver
 * their result under REQUEST_CODE. File names join a prefix with System.currentTimeMillis(), so
 * two names made in the same millisecond coincide.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.CaptureStorage;

import java.io.File;

/**
 * Launches video capture and builds the paths of captured and cropped files.
 */
public class VideoCaptureLauncher {

    /**
     * Shared by both capture paths, so a result from either arrives under the same request code.
     */
    public static final int REQUEST_CODE = 1010;
    /**
     * Passed to the system intent as its duration limit; startMaterialCamera uses its own 15.0F
     * literal, so changing this constant leaves that path unchanged.
     */
    public static final int MAX_DURATION_SECONDS = 15;
    /**
     * 录制的文件前缀
     */
    public static final String VIDEO_PREFIX = "video_";
    /**
     * 裁剪过后的视频前缀
     */
    public static final String CROP_PREFIX = "crop_";
    public static final String NO_PREFIX = "";

    /**
     * Used by startVideoCapture and scanMediaFile; startMaterialCamera and startCapture use the
     * activity passed to them instead.
     */
    private Activity activity;

    public VideoCaptureLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the system video capture activity, if one is available.
     */
    public void startVideoCapture() {
        AppMethodBeat.i(13944);
        try {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Goes on only when some installed app handles the intent; otherwise the method
            // returns without launching or reporting anything.
            if (i.resolveActivity(activity.getPackageManager()) != null) {

                String filename = VIDEO_PREFIX + System.currentTimeMillis() + NO_PREFIX;
                // The directory and the file name are concatenated with no separator inserted.
                String path = CaptureStorage.getCaptureDir() + filename;
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
                activity.startActivityForResult(i, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(13944);
    }

    /**
     * Starts the material camera; the result goes to the given activity.
     */
    public void startMaterialCamera(Activity activity) {
        AppMethodBeat.i(13945);
        // The result is delivered to the activity argument, which can differ from the one given to
        // the constructor.
        new MaterialCamera(activity)
                .setSaveDir(CaptureStorage.getCaptureDir())
                .skipLimitCheck()
                .setAllowRetry(true)
                .setAutoSubmit(false)
                .setShowPortraitWarning(false)
                .setQualityProfile(4)
                .setDefaultToFrontFacing(false)
                .setLengthLimitSeconds(15.0F)
                .setPrimaryColor(Color.rgb(0, 185, 239))
                .start(activity, REQUEST_CODE);
        AppMethodBeat.o(13945);
    }

    /**
     * 开始录制视频
     */
    public void startCapture(Activity activity) {
        AppMethodBeat.i(13947);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startMaterialCamera(activity);
        } else {
            startVideoCapture();
        }
        AppMethodBeat.o(13947);
    }

    /**
     * 通知媒体库相关视频文件更新
     *
     * @param uri 文件地址
     */
    public void scanMediaFile(Uri uri) {
        AppMethodBeat.i(13949);
        // Sends the broadcast for whatever uri it is given, through the constructor's activity.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);
        activity.sendBroadcast(scanIntent);
        AppMethodBeat.o(13949);
    }


    /**
     * 获取录制视频文件
     */
    public static File createVideoFile() {
        AppMethodBeat.i(13950);
        // MediaRecorderWrapper records only into a ".mp4" file
        String filename = VIDEO_PREFIX + System.currentTimeMillis() + ".mp4";
        String path = CaptureStorage.getCaptureDir() + filename;
        // Only a File object is built; nothing is created on disk here.
        File file = new File(path);
        AppMethodBeat.o(13950);
        return file;
    }

    /**
     * 生成临时裁剪文件
     */
    public static String createCropFile() {
        AppMethodBeat.i(13953);
        String filename = CROP_PREFIX + System.currentTimeMillis() + NO_PREFIX;
        String path = CaptureStorage.getCaptureDir() + filename;
        AppMethodBeat.o(13953);
        // Returns a path string only; no file is created.
        return path;
    }
}

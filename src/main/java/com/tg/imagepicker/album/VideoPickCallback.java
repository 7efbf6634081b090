package com.tg.imagepicker.album;

import com.velvatra.android.luxalbum.video.capture.CropParam;

/**
 * 视频选择结果回调
 */
public interface VideoPickCallback {
    /**
     * 关闭录制界面
     */
    void onRecordCancelled();

    /**
     * 返回视频路径，可为 null
     */
    void onResultPath(String path);

    /**
     * @param cropParam 录制视频的裁剪参数
     */
    void onCropRequested(CropParam cropParam, boolean usePixelIndex);

    /**
     * @param path      视频地址
     * @param duration  视频时长
     */
    void onVideoSelected(String path, int duration);
}

package com.velvatra.android.luxalbum.video.capture;

/**
 * 裁剪回调
 */
public interface CropCallback {
    void onPathSelected(String path);

    /**
     * 裁剪进度
     *
     * @param path     路径
     * @param progress 进度
     */
    void onCropProgress(String path, int progress);

    /**
     * 用户取消了本次裁剪
     */
    void onCropCancelled();

    /**
     * 裁剪结束
     *
     * @param param 参数
     */
    void onCropFinished(CropParam param, boolean videoCropCount);
}

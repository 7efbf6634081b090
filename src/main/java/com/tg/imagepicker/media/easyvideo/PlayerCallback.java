package com.tg.imagepicker.media.easyvideo;

import android.net.Uri;

/**
 * 视频播放器回调
 */
public interface PlayerCallback {

    /**
     * 准备播放
     *
     * @param player 视频播放器
     */
    void onPreparing(EasyVideoPlayer player);

    /**
     * 准备完成，可以播放视频
     *
     * @param player 视频播放器
     */
    void onPrepared(EasyVideoPlayer player);

    /**
     * 缓冲中
     *
     * @param percent 缓冲进度
     */
    void onBuffering(int percent);

    /**
     * 播放错误回调
     *
     * @param e 异常
     */
    void onError(EasyVideoPlayer player, Exception e);

    /**
     * 再次准备播放
     *
     * @param source 播放视频的Uri
     */
    public void onRetry(EasyVideoPlayer player, Uri source);

    public void onSubmit(EasyVideoPlayer player, Uri source);

    /**
     * Each lifecycle callback receives the player that raised it, so one callback can serve
     * several players.
     */
    public void onStarted(EasyVideoPlayer player);

    public void onPaused(EasyVideoPlayer player);

    public void onCompletion(EasyVideoPlayer player);
}

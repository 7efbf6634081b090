package com.tg.imagepicker.media.materialcamera;

/**
 * 文件源
 */
public interface MediaFileSource {

    /**
     * 获取文件路径
     * @return
     */
    String getFilePath();
}

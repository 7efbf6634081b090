package com.velvatra.fileupload.constant;

/**
 * Media type codes are plain ints, so nothing checks that a fileType is one of them.
 */
public interface UploadStates {
    int STATE_1 = 1;//短视频
    int STATE_2 = 2;//照片
    int STATE_3 = 3;//录音
    int STATE_4 = 4;//VIP语音
}

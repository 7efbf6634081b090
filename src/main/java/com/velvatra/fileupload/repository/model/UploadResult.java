/*
 * Mutable, serializable state of one file upload: success and in-progress flags, the local path
 * and URL, size, duration, media width, height and rotation, supplier details, and failure code
 * and message. The constructor puts empty strings into the main text fields so a fresh result can
 * be read without null checks, and toString renders most fields for logging.
 */
package com.velvatra.fileupload.repository.model;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UploadResult implements Serializable {

    /**
     * 文件路径为空
     */
    public static final int FAILURE_FILEPATHEMPTY = 101;

    /**
     * 文件不存在
     */
    public static final int FAILURE_FILENOTEXIST = 102;

    /**
     * 文件不可读
     */
    public static final int FAILURE_FILENOTCANREAD = 103;

    /**
     * 文件大小为0
     */
    public static final int FAILURE_FILESIZEZERO = 104;

    // 是否上传成功
    public boolean isSuccess;

    //是否正在上传
    public boolean isUploading;

    //url为本地文件的路径或者服务器上的下载路径
    public String url;

    //注意：本地文件的路径 ！！！！！！！！！！！！注意！！！！！！！
    public String localPath;

    //文件大小(bytes)
    public long size;

    //若为视频，视频时长(毫秒)
    public long duration;

    //上传失败时的msg
    public String failureMessage;

    /** Why the local file could not be uploaded (FAILURE_*), or 0. */
    public int failureCode;

    //如果是上传共享库，进度回调的进度(0，100)
    public double percent;

    //上传文件的唯一标识key
    public String fileKey;

    //标识在上传前就可能出错了
    public boolean uploadBeforeError;

    //图片或视频宽
    public int width;

    //图片或视频高
    public int height;

    //视频角度（顺时钟）
    public int rotation;

    //异步任务id
    public String persistentId;

    // 渠道 qiniu tencent
    public String supplier;

    //本次上传时间
    public long uploadDate;

    //该文件的业务场景
    public String businessType;

    //文件格式
    public int fileType;

    //七牛、腾讯云的具体设备内部主机、路径、文件名
    public String host;

    /**
     * Text form of a duration, kept beside the numeric duration field; toString does not print it.
     */
    public String videoDuration;

    /**
     * Reachable only through the getter and setter below, and null until set, because the
     * constructor leaves it alone.
     */
    private UploadRecordModel uploadRecordModel;

    public UploadRecordModel getUploadRecordModel() {
        return uploadRecordModel;
    }

    public void setUploadRecordModel(UploadRecordModel uploadRecordModel) {
        this.uploadRecordModel = uploadRecordModel;
    }

    /**
     * url, localPath, failureMessage and fileKey start as empty strings, so isEmpty() works on a
     * fresh result; persistentId, supplier, businessType and host stay null, and every number and
     * flag starts at zero or false.
     */
    public UploadResult() {
        this.url = "";
        this.localPath = "";
        this.failureMessage = "";
        this.fileKey = "";
        this.percent = 0;
        this.uploadBeforeError = false;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(3348);
        // Built as one concatenation; failureCode, isUploading, host, videoDuration and the record
        // model are left out, and rotation is printed in quotes although it is an int.
        String stringBuilder = "UploadResult{" +
                "isSuccess=" + isSuccess +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", failureMessage='" + failureMessage + '\'' +
                ", percent=" + percent +
                ", fileKey='" + fileKey + '\'' +
                ", uploadBeforeError=" + uploadBeforeError +
                ", width=" + width +
                ", height=" + height +
                ", rotation='" + rotation + '\'' +
                ", persistentId='" + persistentId + '\'' +
                ", supplier='" + supplier + '\'' +
                ", uploadDate=" + uploadDate +
                ", businessType='" + businessType + '\'' +
                ", fileType=" + fileType +
                '}';
        AppMethodBeat.o(3348);
        return stringBuilder;
    }
}

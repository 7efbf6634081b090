/*
 * Request for pre-upload settings: the constructor requires business type and media file type,
 * while duration, scene and seekStart are optional strings.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;

public class UploadPreDataRequest implements Serializable {
    /**
     * 上传字段
     */
    public String businessType;
    /**
     * 媒体类型
     */
    public int fileType;
    public String duration;
    public String scene;//场景
    public String seekStart;

    public UploadPreDataRequest(String businessType, int fileType) {
        this.businessType = businessType;
        this.fileType = fileType;
    }
}

/*
 * Upload request fields, all strings: business type, duration, scene and voice start offset, with
 * no constructor checks.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;

public class UploadRequestBean implements Serializable {
    /**
     * 上传字段
     */
    public String businessType;
    public String duration;
    public String scene;//场景
    /** 语音开始偏移 */
    public String seekStart;
}

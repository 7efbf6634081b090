/*
 * String event names for upload outcomes: a plain upload, failure at either storage supplier, a
 * token error, or a local error.
 */
package com.velvatra.fileupload.constant;

public interface UploadEvents {
    /**
     * 上传
     */
    String UPLOAD = "upload";

    /**
     * 上传七牛出错
     */
    String QINIU_UPLOAD_FAIL = "qiniuUploadFail";

    /**
     * 上传腾讯云出错
     */
    String TENCENT_UPLOAD_FAIL = "tencentUploadFail";

    /**
     * token出错
     */
    String TOKEN_ERROR = "tokenError";

    /**
     * 本地出错
     */
    String LOCAL_ERROR = "localError";
}

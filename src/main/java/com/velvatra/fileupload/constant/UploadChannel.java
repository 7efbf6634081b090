package com.velvatra.fileupload.constant;

/** Which object store an upload goes to: DEFAULT keeps the supplier the server chose. */
public enum UploadChannel {
    DEFAULT, QINIU, TENCENT
}

/*
 * Checked exception carrying a business type, a numeric error code and a message; FILE_EMPTY
 * through BXNETFAILED supply codes 101 to 104.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class UploadException extends Exception implements Serializable, Runnable {
    public static final int FILE_EMPTY = 101;
    public static final int QINIUFAILED = 102;
    public static final int TENCETNTFAILED = 103;
    public static final int BXNETFAILED = 104;
    public String businessType;
    public int errCode;
    public String errMsg;

    /**
     * Only the public fields are set and no message reaches Exception, so getMessage() stays null
     * and errMsg holds the text.
     */
    public UploadException(String businessType, int errCode, String errMsg) {
        this.errCode = errCode;
        this.businessType = businessType;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {

    }
}

/*
 * Serializable holder for one upload's result text, attached to an UploadResult.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class UploadRecordModel implements Serializable {
    public String uploadResultInfo;
}

/*
 * Public-field serializable record of one upload attempt: outcome and message, business type, file
 * type, supplier, period and upload date.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class MediaUploadMonitor implements Serializable {
     public boolean uploadResult;
     public String uploadResultInfo;
     public String businessType;
     public int fileType;
     public String supplier;
     public long period;
     public long uploadDate;
}

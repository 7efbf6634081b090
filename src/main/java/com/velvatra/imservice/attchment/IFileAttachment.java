/*
 * File attachment contract: local path, remote URL, naming, MD5, size, thumbnail and force-upload
 * flag.
 */
package com.velvatra.imservice.attchment;

public interface IFileAttachment extends MsgAttachment {

    String getExtension();

    String getPath();

    boolean isForceUpload();

    String getUrl();

    String getDisplayName();

    String getMd5();

    long getSize();

    String getThumbPath();

    String getFileName();
}

/*
 * Adds width, height and a thumbnail URL to the file attachment contract.
 */
package com.velvatra.imservice.attchment;

public interface IImageAttachment extends IFileAttachment {

    int getHeight();

    String getThumbUrl();

    int getWidth();
}

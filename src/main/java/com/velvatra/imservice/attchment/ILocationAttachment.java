/*
 * Attachment carrying latitude and longitude as doubles plus an address string.
 */
package com.velvatra.imservice.attchment;

public interface ILocationAttachment extends MsgAttachment{

    double getLatitude();

    double getLongitude();

    String getAddress();
}

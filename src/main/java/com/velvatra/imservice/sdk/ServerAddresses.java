/*
 * Holds server address and key strings, all null until set, plus publicKeyVersion defaulting to 0,
 * nosSupportHttps defaulting to true and test defaulting to false.
 */
package com.velvatra.imservice.sdk;

import java.io.Serializable;

public class ServerAddresses
        implements Serializable {
    public String nosDownload;
    public String lbs;
    public String defaultLink;
    public String nosUpload;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosAccess;
    public String nosDownloadUrlFormat;
    public String bdServerAddress;
    public String ntServerAddress;
    public String publicKey;
    public int publicKeyVersion = 0;
    public boolean nosSupportHttps = true;

    public boolean test = false;
}

package com.netease.nimlib.sdk;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.io.Serializable;

/**
 * Server endpoint overrides; fields left null are unset.
 */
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
    public int publicKeyVersion = 0;
    public boolean nosSupportHttps = true;

    public boolean test = false;
}

package com.netease.nimlib.sdk.mixpush;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.io.Serializable;

/**
 * Plain holder of per-vendor push settings; every field is public and may be null, and it is
 * Serializable so it can be passed whole between components.
 */
public class MixPushConfig implements Serializable {
    public String hwCertificateName;
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
    public String fcmCertificateName;
    public String vivoCertificateName;
}

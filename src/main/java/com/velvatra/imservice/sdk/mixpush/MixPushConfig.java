/*
 * Holds per-service certificate names and app id and key pairs as public string fields; it has no
 * behaviour and is Serializable so it can be passed or stored whole.
 */
package com.velvatra.imservice.sdk.mixpush;

import java.io.Serializable;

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

package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.io.Serializable;

/**
 * Serializable SDK settings; each field keeps the default shown unless changed.
 */
public class SDKOptions implements Serializable {
    /**
     * A shared default instance with public mutable fields, so changes to DEFAULT are seen by
     * every user of it.
     */
    public static final SDKOptions DEFAULT;

    static {
        DEFAULT = new SDKOptions();
    }

    public String appKey;
    public String loginCustomTag;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public UserInfoProvider userInfoProvider;
    public NosTokenSceneConfig mNosTokenSceneConfig;
    @Deprecated
    public String databaseEncryptKey;
    public MixPushConfig mixPushConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public boolean useAssetServerAddressConfig = false;

    public boolean preloadAttach = true;

    /**
     * The default thumbnail size is 350.
     */
    public int thumbnailSize = 350;

    public boolean sessionReadAck = false;

    public boolean improveSDKProcessPriority = true;

    public boolean preLoadServers = true;

    public MessageNotifierCustomization messageNotifierCustomization;

    public boolean teamNotificationMessageMarkUnread = false;

    public boolean useXLog = false;

    public boolean animatedImageThumbnailEnabled = false;

    public boolean asyncInitSDK = false;


    public boolean reducedIM = false;

    public boolean checkManifestConfig = false;

    public boolean enableBackOffReconnectStrategy = true;

    public boolean enableLBSOptimize = true;
    public boolean enableTeamMsgAck = false;

    public boolean disableAwake = false;
}

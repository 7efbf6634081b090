/*
 * Every field starts at the Java default (null, false or 0). DEFAULT is one shared, mutable
 * instance with nothing set, so a change made to it is seen by every later reader.
 */
package com.netease.nimlib.sdk;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the fields NimModelConverter.toNimSdkOptions and NimConfigs set. */

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.Serializable;

/** SDK settings handed to NIMClient.init. */
public class SDKOptions implements Serializable {
    public static final SDKOptions DEFAULT;

    static {
        DEFAULT = new SDKOptions();
    }

    public String appKey;
    public String loginCustomTag;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public UserInfoProvider userInfoProvider;
    public NosTokenSceneConfig mNosTokenSceneConfig;
    public String databaseEncryptKey;
    public MixPushConfig mixPushConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public boolean useAssetServerAddressConfig;
    public boolean preloadAttach;
    public int thumbnailSize;
    public boolean sessionReadAck;
    public boolean improveSDKProcessPriority;
    public boolean preLoadServers;
    public MessageNotifierCustomization messageNotifierCustomization;
    public boolean teamNotificationMessageMarkUnread;
    public boolean useXLog;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public boolean enableBackOffReconnectStrategy;
    public boolean enableLBSOptimize;
    public boolean enableTeamMsgAck;
    public boolean disableAwake;
}

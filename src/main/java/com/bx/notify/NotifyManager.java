/*
 * Posts, updates and cancels Android status-bar notifications through one lazily created instance.
 * A caller passes a NotifyContent, a PendingIntent, a channel number and an importance.
 * createBuilder registers a notification channel for that number, and the filled builder is posted
 * with the channel number as its notification id, so a later post on the same channel replaces the
 * earlier one. When the content has an image URL, the image is loaded asynchronously and the same
 * builder is posted again with it, unless a newer post on that channel came first, which
 * lastNotifyTimes records. Icons and the app name are looked up by resource name and cached in
 * fields shared by all calls.
 */
package com.bx.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.imageloader.glide.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import com.bumptech.glide.request.transition.Transition;
import app.util4.ScreenUtils;
import app.log.Logger;
import compat.DrawableUtils;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * <p>消息通知类</p>
 */
public class NotifyManager {

    private final String tag = NotifyManager.class.getSimpleName();
    private final String channelId = "1";
    private final String groupId = "notifycation_group";
    private final String groupName = "应用通知";
    private final String pushIconName = "push";
    private final String smallIconName = "push_small";
    private String largeIconName; //大图标名称
    private Bitmap largeIconBitmap; //大图标图片 缓存
    private int smallIconId = -1;   //小图标ID 缓存
    private String appName;
    private NotificationManager notificationManager;
    private String defaultAppName;

    /**
     * Maps a channel number to the elapsed-realtime Long of its most recent notifyWithIntentAndTag
     * call. Image callbacks compare against it to tell whether they are out of date.
     */
    private SparseArray<Object> lastNotifyTimes = new SparseArray<>();

    /**
     * With no context, appName and notificationManager stay null. The holder builds this instance
     * only once, so posting and cancelling then do nothing for the life of the instance, and
     * createBuilder takes its pre-O branch.
     */
    private NotifyManager() {
        AppMethodBeat.i(21308);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null");
            AppMethodBeat.o(21308);
            return;
        }
        appName = loadAppName(context);
        defaultAppName = appName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppMethodBeat.o(21308);
    }

    /**
     * The holder's static initializer runs on first access, so the instance is created lazily and
     * only once.
     */
    public static NotifyManager getInstance() {
        AppMethodBeat.i(21305);
        NotifyManager notifyManager = NotifyManager.InstanceHolder.INSTANCE;
        AppMethodBeat.o(21305);
        return notifyManager;
    }

    /**
     * Posts nothing. Its effect is createBuilder's registration of channel "3" with high
     * importance on API 26 and up; the returned builder is dropped.
     */
    public void sendDefaultNotification() {
        AppMethodBeat.i(21310);
        createBuilder(3, NotificationManager.IMPORTANCE_HIGH);
        AppMethodBeat.o(21310);
    }

    public void notifyWithIntent(NotifyContent content, PendingIntent intent, int channel, int importance) {
        AppMethodBeat.i(21311);
        notifyWithIntentAndTag(content, intent, channel, importance, null);
        AppMethodBeat.o(21311);
    }

    public void notifyWithIntentAndTag(NotifyContent content, PendingIntent intent, int channel, int importance, String tag) {
        AppMethodBeat.i(21314);
        // A boxed stamp. If a second call on the same channel comes at 1500 ms while the image
        // from a call at 1000 ms is still loading, the stored value becomes 1500, and the earlier
        // callback's equals check then fails.
        final Long tag1 = SystemClock.elapsedRealtime();
        lastNotifyTimes.put(channel, tag1);
        NotificationCompat.Builder builder = getInstance().createBuilder(channel, importance);
        // The load callback changes this same builder and posts it again under the same id, which
        // replaces whatever this method posts at its end.
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            loadLargeIconAndNotify(content, channel, tag1, builder);
        } else {
            // The cached push-icon bitmap, which is null when no "push" drawable could be decoded.
            builder.setLargeIcon(getLargeIconBitmap());
        }

        //setting small icon
        builder.setSmallIcon(getSmallIconId());

        //Title: use app name as default
        String title = content.getTitle();
        // getLargeIconName returns the app label, or an empty string if loadAppName failed.
        builder.setContentTitle(TextUtils.isEmpty(title) ? getLargeIconName() : title);

        builder.setContentText(content.getContent());
        builder.setSubText(content.getSubText());
        builder.setContentIntent(intent);
        // This can overwrite the icons set above. The image callback goes through
        // showNotification, which calls applyIcons again, so with the switch on, a downloaded
        // image is replaced by the push icon as well.
        applyIcons(builder, channel);

        // The channel number doubles as the notification id, so each channel shows at most one
        // notification.
        postNotification(channel, builder.build());
        AppMethodBeat.o(21314);
    }

    /**
     * With no context nothing is loaded, and only the immediate post from the caller is shown.
     */
    private void loadLargeIconAndNotify(NotifyContent content, int channel, Long tag1, NotificationCompat.Builder builder) {
        AppMethodBeat.i(21316);
        Context context = EnvironmentService.getInstance().getContext();
        if (context != null) {
            SimpleTarget target = new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, Transition resourceCallback) {
                    AppMethodBeat.i(21288);
                    // The request below uses asBitmap, which is why the untyped resource is cast
                    // to Bitmap.
                    onBitmapLoaded((Bitmap) o, resourceCallback);
                    AppMethodBeat.o(21288);
                }

                public void onBitmapLoaded(Bitmap bmp, Transition<? super Bitmap> cb) {
                    AppMethodBeat.i(21284);
                    // Drops results that belong to a superseded post on this channel, so an old
                    // image cannot overwrite a newer notification.
                    if (!isLatestNotification(tag1, channel)) {
                        AppMethodBeat.o(21284);
                        return;
                    }
                    if (bmp == null) {
                        builder.setLargeIcon(getLargeIconBitmap());
                        showNotification(builder, channel);
                        AppMethodBeat.o(21284);
                        return;
                    }
                    builder.setLargeIcon(bmp);
                    showNotification(builder, channel);
                    AppMethodBeat.o(21284);
                }

                @Override
                public void onLoadCleared(Drawable placeholderDrawable) {
                    AppMethodBeat.i(21286);
                    if (!isLatestNotification(tag1, channel)) {
                        AppMethodBeat.o(21286);
                        return;
                    }
                    builder.setLargeIcon(getLargeIconBitmap());
                    showNotification(builder, channel);
                    AppMethodBeat.o(21286);
                }
            };
            // Requests a 384x384 pixel bitmap, center-cropped, with corners rounded by 19 dp
            // converted to pixels.
            ImageLoader.with(context)
                    .asBitmap().load(content.getImageUrl())
                    .override(384, 384)
                    .centerCrop()
                    .transform(new RoundedCorners(ScreenUtils.dpToPx(19.0F))).into(target);
        }
        AppMethodBeat.o(21316);
    }

    /**
     * Uses the caller object's equals. Stored entries are Longs, so a match needs a Long of the
     * same value, and a channel with no entry gives false.
     */
    private boolean isLatestNotification(Object tag, int channel) {
        AppMethodBeat.i(21318);
        boolean equals = tag.equals(lastNotifyTimes.get(channel));
        AppMethodBeat.o(21318);
        return equals;
    }

    /**
     * 通知栏消息
     *
     */
    @Deprecated
    public void showNotification(NotificationCompat.Builder builder, int channelType) {
        // Build exceptions are caught here, not in postNotification, which guards only the notify
        // call.
        AppMethodBeat.i(21320);
        applyIcons(builder, channelType);
        try {
            postNotification(channelType, builder.build());
        } catch (Exception e) {
            Logger.e("BxNotifyManager showNotification:Exception" + e.getMessage());
        }
        AppMethodBeat.o(21320);
    }

    private void postNotification(int channelType, Notification n) {
        AppMethodBeat.i(21322);
        if (notificationManager == null) {
            AppMethodBeat.o(21322);
            return;
        }
        // Channel 0 is rejected before notify, so no notification with id 0 is posted.
        if (channelType == 0) {
            Logger.e("BxNotifyManager 配置渠道信息有问题:");
            AppMethodBeat.o(21322);
            return;
        }
        // A disabled channel is only logged and the post still goes ahead. The id string matches
        // the one createBuilder gives the channel.
        if (!isChannelEnabled(channelType + "")) {
            Logger.e("BxNotifyManager 当前渠道：" + channelType + " has no Permission");
        }
        try {
            notificationManager.notify(channelType, n);
        } catch (Throwable e) {
            Logger.e("BxNotifyManager showNotification:Exception" + e.getMessage());
        }
        AppMethodBeat.o(21322);
    }

    public void cancelNotification(int id) {
        AppMethodBeat.i(21324);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
        AppMethodBeat.o(21324);
    }

    /**
     * Cancels the channel's notification unless tag equals the stamp stored for that channel.
     */
    public void cancelStaleNotification(int channelType, String tag) {
        AppMethodBeat.i(21326);
        if (notificationManager != null) {
            if (!isLatestNotification(tag, channelType)) {
                cancelNotification(channelType);
            }
        }
        AppMethodBeat.o(21326);
    }

    /**
     * Applies the cached push icons only when the environment's icon switch is "1" and the channel
     * is not 1. A null bitmap or a resource id of 0 leaves the builder's current icon in place.
     */
    private void applyIcons(NotificationCompat.Builder builder, int channelType) {
        AppMethodBeat.i(21328);
        Context context = EnvironmentService.getInstance().getContext();
        if (context != null) {
            if (channelType != 1 &&
                    TextUtils.equals(EnvironmentService.getInstance().getIconSwitch(), "1")) {
                Bitmap largeIconBitmap = getLargeIconBitmap();
                if (largeIconBitmap != null) {
                    builder.setLargeIcon(largeIconBitmap);
                }
                int smallIconId = getSmallIconId();
                if (smallIconId != 0) {
                    builder.setSmallIcon(smallIconId);
                }
            }
        } else {
            Logger.e(tag, "BxNotifyManager context is null");
        }
        AppMethodBeat.o(21328);
    }

    /**
     * 创建NotificationCompat.Builder
     */
    @Deprecated
    public NotificationCompat.Builder createBuilder(int channelType, int importance) {
        // Creates the group and channel again on every call, with the channel id set to the
        // channelType string. postNotification and isChannelEnabled look channels up under that
        // same id. Before API 26 there are no channels, so a null id is passed.
        AppMethodBeat.i(21330);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
            notificationManager.createNotificationChannelGroup(group);

            //Channel id use channelType
            NotificationChannel channel = new NotificationChannel(channelType + "",
                    getChannelName(channelType), importance);
            channel.setGroup(groupId);

            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(EnvironmentService.getInstance().getContext(), channelType + "");
        } else {
            builder = new NotificationCompat.Builder(EnvironmentService.getInstance().getContext(), (String) null);
        }

        // Shows the time the builder was made, not the time it is posted; an image repost keeps
        // that first time.
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        AppMethodBeat.o(21330);
        return builder;
    }

    /**
     * Channel types 1 to 4 get fixed labels, and any other type, such as 5, gets a channel with an
     * empty name.
     */
    private String getChannelName(int channelType) {
        switch (channelType) {
            case 4:
                return "直播间";
            case 1:
                return "聊天消息";
            case 2:
                return "聊天室";
            case 3:
                return "系统通知";
            default:
                return "";
        }
    }

    /**
     * Returns the cached name when it is non-empty; otherwise it caches defaultAppName if a
     * context exists. An empty defaultAppName is never kept, so it is read again on each call.
     */
    private String getLargeIconName() {
        AppMethodBeat.i(21332);
        if (!TextUtils.isEmpty(largeIconName)) {
            AppMethodBeat.o(21332);
            return largeIconName;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(21332);
            return defaultAppName;
        }
        largeIconName = defaultAppName;
        AppMethodBeat.o(21332);
        return largeIconName;
    }

    /**
     * Caches the decoded "push" drawable. A missing resource (id 0) or a failed decode leaves the
     * field null, so the next call tries again.
     */
    public Bitmap getLargeIconBitmap() {
        AppMethodBeat.i(21334);
        if (largeIconBitmap != null) {
            AppMethodBeat.o(21334);
            return largeIconBitmap;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(21334);
            return null;
        }
        int pushIconId = getDrawableResId(context, pushIconName);
        Logger.e(tag, "BxNotifyManager pushIconId:" + pushIconId);
        if (pushIconId != 0) {
            try {
                largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), pushIconId);
            } catch (Exception e) {
                Logger.e(tag, "init-- " + e.getMessage());
            }
        }
        Bitmap bitmap = largeIconBitmap;
        AppMethodBeat.o(21334);
        return bitmap;
    }

    /**
     * Not cached, unlike the bitmap: each call resolves the resource again.
     */
    public Drawable getLargeIconDrawable() {
        AppMethodBeat.i(21336);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(21336);
            return null;
        }
        Drawable drawable = DrawableUtils.getDrawable(context, getDrawableResId(context, pushIconName));
        AppMethodBeat.o(21336);
        return drawable;
    }

    /**
     * -1 means not looked up yet. A result of 0 from getIdentifier is cached too, so a missing
     * "push_small" drawable is not looked up again. A null context returns 0 without caching.
     */
    public int getSmallIconId() {
        AppMethodBeat.i(21338);
        if (smallIconId != -1) {
            int i = smallIconId;
            AppMethodBeat.o(21338);
            return i;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null in getNotifySmallIcon");
            AppMethodBeat.o(21338);
            return 0;
        }
        smallIconId = getDrawableResId(context, smallIconName);
        int i = smallIconId;
        AppMethodBeat.o(21338);
        return i;
    }

    /**
     * Needs app-level notifications to be on. On API 26 and up, the channel must also exist and
     * have importance above NONE; a channel that was never created counts as disabled.
     */
    private boolean isChannelEnabled(String channelId) {
        AppMethodBeat.i(21339);
        boolean isEnabled = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) != null) {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                isEnabled = isEnabled && (channel.getImportance() > NotificationManager.IMPORTANCE_NONE);
            } else {
                AppMethodBeat.o(21339);
                return false;
            }
        }
        AppMethodBeat.o(21339);
        return isEnabled;
    }

    private int getDrawableResId(Context context, String drawableName) {
        AppMethodBeat.i(21340);
        // getIdentifier returns 0 when the current package has no drawable with this name.
        int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        AppMethodBeat.o(21340);
        return resId;
    }

    /**
     * Returns the name cached by the constructor. Otherwise it loads the name again but does not
     * store the result.
     */
    public String getAppName() {
        AppMethodBeat.i(21341);
        Context context = EnvironmentService.getInstance().getContext();
        if (!TextUtils.isEmpty(appName)) {
            AppMethodBeat.o(21341);
            return appName;
        }

        if (context == null) {
            Logger.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(21341);
            return null;
        }

        String loadAppName = loadAppName(context);
        AppMethodBeat.o(21341);
        return loadAppName;
    }

    /**
     * Reads the label through its string resource id. If the label is a literal string rather than
     * a resource, labelRes is 0 and getString throws, so the catch returns "".
     */
    public String loadAppName(Context context) {
        AppMethodBeat.i(21342);
        String applicationName;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int stringId = applicationInfo.labelRes;
            applicationName = context.getResources().getString(stringId);

        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(21342);
            return "";
        }
        AppMethodBeat.o(21342);
        return applicationName;
    }

    /**
     * The JVM initializes this nested class only when getInstance first touches INSTANCE, which
     * gives lazy, one-time construction.
     */
    private static class InstanceHolder {
        private static final NotifyManager INSTANCE;

        static {
            AppMethodBeat.i(21292);
            INSTANCE = new NotifyManager();
            AppMethodBeat.o(21292);
        }
    }
}

package com.netease.nimlib.sdk;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import android.app.Activity;

import java.io.Serializable;

/** How the IM layer shows new-message notifications in the status bar. */
public class StatusBarNotificationConfig implements Serializable {
    public int notificationSmallIconId;
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent = false;
    public boolean downTimeToggle = false;
    public String downTimeBegin;
    public String downTimeEnd;
    public Class<? extends Activity> notificationEntrance;
    public boolean titleOnlyShowAppName = false;
    public boolean notificationFolded = true;
    public int notificationColor;
    public boolean showBadge = true;
    public String customTitleWhenTeamNameEmpty;
}

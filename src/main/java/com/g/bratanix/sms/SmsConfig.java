package com.g.bratanix.sms;

/**
 * Settings of the SMS code auto-read: how incoming SMS are watched (broadcast receiver, inbox
 * observer or both), how recent an SMS must be to count, and whether the watch stops once a code
 * was read.
 */
public class SmsConfig {
    public enum SmsMode {RECEIVER, OBSERVER, ALL}

    public static SmsMode currentMode = SmsMode.ALL;

    /** An SMS older than this (ms) is not the code that was just requested. */
    public static long validWindow = 60_000L;

    public static boolean autoReset = true;
}

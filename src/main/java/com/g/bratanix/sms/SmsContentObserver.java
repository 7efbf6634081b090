/*
 * Watches the SMS content provider. On each change it reads the newest inbox message received
 * within SmsConfig.validWindow and passes its address and body to the static listener. getInstance
 * creates the single observer and registers it only when READ_SMS is granted. unregister detaches
 * it and clears the shared state, after which onChange returns early.
 */
package com.g.bratanix.sms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;

/**
 * 内容观察者 观察短信呢相关内容
 */
public class SmsContentObserver extends ContentObserver {
    private static SmsContentObserver instance;
    /**
     * Set by the constructor and cleared by unregister; onChange treats null as stopped.
     */
    private static Context appContext;
    public static SmsContentListener listener;
    private static final Object lock = new Object();
    private static String tag = SmsContentObserver.class.getName();

    public interface SmsContentListener {
        void onSms(String phone, String smsContent);
    }

    private SmsContentObserver(Context context) {
        // No Handler is passed, so onChange is not posted to any particular looper.
        super(null);
        appContext = context;
    }

    /**
     * 取得实例 初始化
     */
    public static SmsContentObserver getInstance(Context context) {
        AppMethodBeat.i(1477);
        SmsLog.log(tag, "SMSContentObserver::init");
        synchronized (lock) {
            // The instance is kept even when permission is missing, so later calls return it
            // without re-checking until unregister clears it.
            if (instance == null) {
                instance = new SmsContentObserver(context);
                PackageManager pkgManager = context.getPackageManager();
                boolean sms_read_permission =
                        pkgManager.checkPermission(Manifest.permission.READ_SMS, context.getPackageName())
                                == PackageManager.PERMISSION_GRANTED;

                if (sms_read_permission) {

                    // notifyForDescendants is true, so changes under any sms sub-path, such as
                    // inbox or raw, are reported.
                    context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, instance);
                } else {
                    SmsLog.log(tag, "没有打开短信读取全选【READ_SMS】");
                }
            }

            AppMethodBeat.o(1477);
            return instance;
        }
    }

    public static void unregister() {
        AppMethodBeat.i(1480);
        if (appContext != null && instance != null) {
            appContext.getContentResolver().unregisterContentObserver(instance);
            instance = null;
            appContext = null;
        }
        AppMethodBeat.o(1480);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        AppMethodBeat.i(1479);
        SmsLog.log(tag, "onChange");
        if (appContext == null) {
            AppMethodBeat.o(1479);
            return;
        }

        // Changes to the raw table are ignored; only inbox rows are read.
        if (uri.toString().equals("content://sms/raw")) {
            AppMethodBeat.o(1479);
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        Cursor c = null;
        try {
            // 1.查询有效时间内收件箱中的最新短信
            String where = " date >  "
                    + (System.currentTimeMillis() - SmsConfig.validWindow );
            c = appContext.getContentResolver().query(inboxUri, null, where, null, "date desc");
            if (c != null && c.moveToFirst()) {
                // 2.获取手机号  短信内容
                String address = c.getString(c.getColumnIndex("address"));
                String body = c.getString(c.getColumnIndex("body"));
                SmsLog.log(tag, address);

                SmsLog.log(tag, body);

                if (null != listener)
                {
                    Logger.debug((Object)(body));
                    listener.onSms(address, body);
                }

            }
        } catch (Exception e) {
            SmsLog.log(tag, e.getMessage());
        } finally {
            // The cursor is closed on every path, including when the query returned null.
            IoUtils.closeQuietly(c);
            AppMethodBeat.o(1479);
        }
    }
}

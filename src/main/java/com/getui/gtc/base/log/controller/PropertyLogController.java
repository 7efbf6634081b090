/*
 * Turns logging on or off from a boolean key read out of {package}.properties files, and passes
 * accepted calls to a formatter. The constructor loads the config once, and loadConfig can be
 * called again with another key. isLoggable ORs the flag from the assets copy with the flag built
 * from three filesystem copies. log strips the high bits of the level before handing it on.
 */
package com.getui.gtc.base.log.controller;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyLogController implements ILogController {
    private Context context;
    /**
     * Set only from the assets file.
     */
    private boolean assetsEnabled;
    /**
     * Built from /sdcard/libs, the external files dir and the internal files dir in that order.
     */
    private boolean fileEnabled;
    private ILogFormatter formatter;
    private String propertyKey = "sdk.debug"; // 日志开关KEY值

    public PropertyLogController(Context context, ILogFormatter formatter) {
        AppMethodBeat.i(3517);
        // Stores the application context, not the one passed in; a null context throws here.
        this.context = context.getApplicationContext();
        this.formatter = Utils.checkNotNull(formatter);
        loadConfig(propertyKey);
        AppMethodBeat.o(3517);
    }

    public final void loadConfig(String key) {
        AppMethodBeat.i(3516);
        // The same key is looked up in all four files below.
        propertyKey = key;
        InputStream inputStream = null;
        // Any failure to open or parse is swallowed, leaving assetsEnabled as it was.
        try {
            inputStream = context.getAssets().open(context.getPackageName() + ".properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            // A missing key reads as "false", and parseBoolean is true only for "true" in any
            // letter case, so "yes" or "1" leaves this off.
            assetsEnabled = Boolean.parseBoolean(pro.getProperty(propertyKey, "false"));
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        inputStream = null;
        try {
            inputStream = new FileInputStream("/sdcard/libs/" + context.getPackageName() + ".properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            // Assigns rather than ORs, so this file's value replaces any fileEnabled left from an
            // earlier call; if the file can't be read, the old value stays.
            fileEnabled = Boolean.parseBoolean(pro.getProperty(propertyKey, "false"));
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        inputStream = null;
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception is swallowed by the catch below.
            inputStream = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath()
                + "/" + context.getPackageName() + ".properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            // ORed, so a true from /sdcard/libs is kept even if this file says false.
            fileEnabled = fileEnabled || Boolean.parseBoolean(pro.getProperty(propertyKey, "false"));
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        inputStream = null;
        try {
            inputStream = new FileInputStream(context.getFilesDir().getAbsolutePath()
                + "/" + context.getPackageName() + ".properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            fileEnabled = fileEnabled || Boolean.parseBoolean(pro.getProperty(propertyKey, "false"));
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        AppMethodBeat.o(3516);
    }

    // 根据 assets、/sdcard/libs、外部及内部文件目录下的 {包名}.properties 配置，控制日志开关
    @Override
    public final boolean isLoggable(int level, String tag) {
        // 0x23 passes when either flag is true, while 0x13 is always rejected here.
        switch (level & 0xF0) {
            case 0:
            case 0x20:
                return assetsEnabled || fileEnabled;
        }
        return false;
    }

    @Override
    public final void log(int level, String tag, String msg, Throwable tr) {
        AppMethodBeat.i(3518);
        // Same stripping as DefaultLogController: 0x23 reaches the formatter as 3.
        if ((level & 0xF0) != 0) {
            level = (level & 0xF);
        }
        formatter.log(level, tag, msg, tr);
        AppMethodBeat.o(3518);
    }
}

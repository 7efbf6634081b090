/*
 * Sends log messages to Android's Log and, when GyRuntimeInfo.isEnabledFlag() holds, also appends
 * them to a per-day file on external storage. Most public methods follow one order: first the file
 * line, prefixed with a tag built from the calling frame's class, method and line, and then, only
 * when debugEnabled is true, the Log call. The info methods are gated instead on the app being
 * debuggable or push being enabled. The short-named methods at the end forward to these by
 * argument shape.
 */
package com.g.bratanix.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callback.AppInfoProvider;
import gy.runtime.GyRuntimeInfo;

public class Logger {

    /**
     * Public and mutable: getCallerTag prefixes every tag it builds with this, and
     * logErrorWithLocation uses it as its fixed tag; an empty value drops the prefix.
     */
    public static String TAG= "BRATANIX";
    public static String loginTag= "bratanix-eLogin";
    /**
     * Off by default, so only the file path runs until something sets it true; logInfo,
     * logInfoTagged and logInfoWithTrace ignore it.
     */
    public static boolean debugEnabled = false;

    /**
     * Frame 4 is the code that called the public log method, as long as getCallerTag is called
     * directly from that method. E.g. com.a.Foo.bar at line 12 gives "BRATANIX-Foo.bar(L:12)", and
     * any failure gives "".
     */
    private static String getCallerTag() {
        AppMethodBeat.i(4850);
        try {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String className = caller.getClassName();
            // lastIndexOf gives -1 for a class with no package, so the +1 keeps the whole name;
            // nested classes keep their $ suffix here.
            className = className.substring(className.lastIndexOf(".") + 1);
            String tag = String.format(Locale.getDefault(), "%s.%s(L:%d)", className, caller.getMethodName(), caller.getLineNumber());

            if (!TextUtils.isEmpty(TAG))
                tag = TAG + "-" + tag;

            return tag;

        } catch (Throwable e) {
            return "";
        }finally {
            AppMethodBeat.o(4850);
        }
    }

    public static void logError(Object message)
    {
        AppMethodBeat.i(4853);
        // The file line is written before the debugEnabled check, so it is recorded even when
        // nothing goes to Log.
        if (GyRuntimeInfo.isEnabledFlag()){
            writeLogFile(getCallerTag()+": "+message) ;
        }
        if(!debugEnabled)
        {
            AppMethodBeat.o(4853);
            return;
        }
        Log.e(getCallerTag(), getCallerTag() +message);
        AppMethodBeat.o(4853);
    }

    public static void logErrorWithLocation(String message)
    {
        AppMethodBeat.i(4852);
        if (GyRuntimeInfo.isEnabledFlag()){
            writeLogFile(getCallerTag()+": "+message) ;
        }
        if(!debugEnabled)
        {
            AppMethodBeat.o(4852);
            return;
        }

        // Unlike logError, the tag is the fixed TAG and the location goes into the message body,
        // e.g. "[ (Foo.java:12)#bar ] boom".
        Log.e(TAG, getCallerLocation() +message);
        AppMethodBeat.o(4852);
    }

    public static void logDebugTagged(String tag, String message) {
        AppMethodBeat.i(4855);
        if (GyRuntimeInfo.isEnabledFlag()){
            // The file line uses the tag passed in, while the Log line below ignores it and uses
            // the stack-derived tag.
            writeLogFile(tag+": "+message);
        }
        if(!debugEnabled)
        {
            AppMethodBeat.o(4855);
            return;
        }
        Log.d(getCallerTag(), "" + message);
        AppMethodBeat.o(4855);
    }

    public static void logInfoWithTrace(String tag, String message, Throwable e) {
        AppMethodBeat.i(4858);
        try {
            // Any throw in this block, including a null e reaching printStackTrace, is routed to
            // logException instead of escaping.
            if (AppInfoProvider.getInstance().isDebuggable()) {
                    Log.i(tag, message);
                    e.printStackTrace();
            }
        } catch (Throwable e1) {
            logException(e1);
        }
        AppMethodBeat.o(4858);
    }

    public static void logException(Throwable e) {
        AppMethodBeat.i(4859);
        if (GyRuntimeInfo.isEnabledFlag()){
            // Only toString() of the throwable goes to the file; the full stack trace is printed
            // only when debugEnabled.
            writeLogFile(getCallerTag()+": "+e.toString());
        }
        if(!debugEnabled)
        {
            AppMethodBeat.o(4859);
            return;
        }
        e.printStackTrace();
        AppMethodBeat.o(4859);
    }

    private static String getCallerLocation()
    {
        AppMethodBeat.i(4851);
        // Same frame as in getCallerTag, but nothing here is caught, so a failure propagates to
        // the caller of logErrorWithLocation.
        StackTraceElement caller =  Thread.currentThread().getStackTrace()[4];
        String callingClass = caller.getClassName();
        {
            String[] tmpArray = callingClass.split("\\.");
            if (tmpArray.length > 0)
            {
                callingClass = tmpArray[tmpArray.length - 1] + ".java";
            }

            // For com.a.Foo$1 the step above gives Foo$1.java and this one gives Foo.java, so
            // inner and anonymous classes report their outer file.
            if (callingClass.contains("$"))
            {
                callingClass = callingClass.split("\\$")[0] + ".java";
            }
        }
        String callingMethod = caller.getMethodName();
        {
            int callingLine = caller.getLineNumber();
            // StackTraceElement uses negative numbers for unknown or native lines; these are shown
            // as 0.
            callingLine = callingLine >= 0 ? callingLine : 0;
            callingMethod = "[ (" + callingClass + ":" + callingLine + ")#" + callingMethod + " ] ";
        }
        AppMethodBeat.o(4851);
        return callingMethod;
    }

    public static void logDebug(Object message)
    {
        AppMethodBeat.i(4854);
        if (GyRuntimeInfo.isEnabledFlag()){
            writeLogFile(getCallerTag()+": "+message);
        }
        if(!debugEnabled)
        {
            AppMethodBeat.o(4854);
            return;
        }
        // A Throwable message goes to logException so its stack trace prints, and with the file
        // flag on it gets a second file line there.
        if (message instanceof Throwable) {
            logException((Throwable)message);
        } else{
            Log.d(getCallerTag(), ""+message);
        }
        AppMethodBeat.o(4854);
    }

    /**
     * Logs only when push is enabled, always with the fixed tag "bratanix", and never writes the
     * file.
     */
    public static void logInfo(String message)
    {
        AppMethodBeat.i(4856);
        if (GyRuntimeInfo.isPushEnabled()) {
            Log.i("bratanix", message);
        }
        AppMethodBeat.o(4856);
    }

    public static void logInfoTagged(String tag, String message)
    {
        AppMethodBeat.i(4857);
        try {
            if (AppInfoProvider.getInstance().isDebuggable()) {
               Log.i(tag, message);
            }
        } catch (Throwable e) {
            logException(e);
        }
        AppMethodBeat.o(4857);
    }

    /**
     * Synchronized so concurrent callers append their lines to the day's file one at a time.
     */
    private static synchronized void writeLogFile(String content){
        AppMethodBeat.i(4860);
        try {

            if (GyRuntimeInfo.getAppContext()==null){
                AppMethodBeat.o(4860);
                return;
            }

            // The day string names the file, so each calendar day in the default time zone starts
            // a new file, e.g. /sdcard/libs/com.x.gy.<yyyy-MM-dd>.log for package com.x.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String time = sdf.format(new Date());

            String packageName = GyRuntimeInfo.getAppContext().getPackageName();

            String logFile = packageName+".gy";

            if (TextUtils.isEmpty(logFile)){
                AppMethodBeat.o(4860);
                return;
            }

            // When external storage is not mounted, the line is dropped without any report.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                File rootPath = new File("/sdcard/libs/");
                if (!rootPath.exists()) {
                    // mkdir's result is not checked; if the directory is still missing,
                    // createNewFile throws and the catch below prints the error.
                    rootPath.mkdir();
                }

                try {
                    File file = new File("/sdcard/libs/" +logFile+"."+time+ ".log");
                    if (file.exists() || file.createNewFile()) {
                        // Append mode: each call adds one line of the form "<yyyy-MM-dd
                        // HH:mm:ss>|<content>" ending in CRLF.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String time1 = sdf1.format(new Date());
                        content = time1+"|"+content;
                        // 写入文件。
                        fileOutputStream.write((content+"\r\n").getBytes());
                        // 关闭文件输出流
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        AppMethodBeat.o(4860);
    }


    // The call forms the SDK's other files use, each over the method above that fits its arguments.
    public static void d(Object message) { logDebug(message); }
    public static void debug(Object message) { logDebug(message); }
    public static void debug(String tag, String message) { logDebugTagged(tag, message); }
    public static void info(Object message) { logDebug(message); }
    public static void info(String tag, String message) { logDebugTagged(tag, message); }
    public static void log(Object message) { logDebug(message); }
    public static void log(String tag, String message) { logDebugTagged(tag, message); }
    public static void logTagged(String tag, String message) { logDebugTagged(tag, message); }
    public static void logMessage(Object message) { logDebug(message); }
    public static void logObject(Object message) { logDebug(message); }
    public static void e(Object message) { logError(message); }
    public static void error(Object message) { logError(message); }
    /**
     * This two-string error form goes to the debug-level tagged method, while the form with a
     * Throwable goes to the debuggable-gated info path.
     */
    public static void error(String tag, String message) { logDebugTagged(tag, message); }
    public static void error(String tag, String message, Throwable e) { logInfoWithTrace(tag, message, e); }
    public static void errorObject(Object message) { logError(message); }
    public static void logWarning(Object message) { logError(message); }
    public static void warn(Object message) { logError(message); }
    public static void logThrowable(Throwable e) { logException(e); }
}

/*
 * Fetches the OAID by one of three vendor-specific routes chosen through RomUtils and stores it in
 * static fields. Two routes answer before fetchOaid returns, one by invoking a provider class
 * loaded through reflection and one by querying a content provider. The third hands a callback to
 * OaidHelper and does not wait for it. getOaid returns null until setOaid has run.
 */
package com.g.bratanix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class OaidUtils {
    /**
     * Null until a fetch stores a value; a failed synchronous fetch stores "" instead, so null and
     * empty mean different things.
     */
    private static String oaid = null;
    private static boolean oaidReady = false;

    public static String getOaid() {
        return oaid;
    }

    public interface OaidCallback {
        void onResult(String oaid);
    }

    public static void fetchOaid(Context context) {
        AppMethodBeat.i(4040);
        try {
            Logger.logDebug("开始获取oaid");
            // The vendor checks run in this order, so a device that passes more than one takes the
            // first route.
            if (RomUtils.isXiaomi()){
                String oaid = OaidUtils.getOaidFromReflection(context);
                setOaid(oaid);
            }else if (RomUtils.isVivo()){
                String oaid = OaidUtils.getOaidFromVivo(context);
                setOaid(oaid);
            }else if (RomUtils.isHuawei()){
                // Nothing here waits for the callback, so getOaid can still return null right
                // after fetchOaid returns.
                OaidHelper.getInstance().init(context, new OaidCallback() {
                    @Override
                    public void onResult(String oaid) {
                        AppMethodBeat.i(5686);
                        setOaid(oaid);
                        AppMethodBeat.o(5686);
                    }
                });
            }else {
                Logger.logDebug("不支持的rom类型");
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4040);
    }

    public static String getOaidFromReflection(Context context) {
        AppMethodBeat.i(4042);
        try{
            Class<?> type = Class.forName("com.android.id.impl.IdProviderImpl");

            // newInstance needs an accessible no-arg constructor; any reflective failure is logged
            // and gives "".
            Object obj = type.newInstance();

            Method method = type.getMethod("getOAID", new Class[]{Context.class});
            Object oaid = method.invoke(obj, context);
            // String.valueOf turns a null result into the text "null", not an empty string.
            String oaidStr = String.valueOf(oaid);
            AppMethodBeat.o(4042);
            return oaidStr;
        }catch (Throwable e) {
            Logger.logError(e);
            AppMethodBeat.o(4042);
            return "";
        }
    }

    private static void setOaid(String oaid) {
        AppMethodBeat.i(4041);
        OaidUtils.oaid = oaid;
        oaidReady = true;
        Logger.logDebug("获取到oaid:"+oaid);
        AppMethodBeat.o(4041);
    }

    public static String getOaidFromVivo(Context context){
        AppMethodBeat.i(4043);
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = android.net.Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null){
                AppMethodBeat.o(4043);
                return "";
            }

            // With no rows, moveToFirst returns false and the read below throws; that is caught,
            // and "" is returned.
            cursor.moveToFirst();
            String oaid = cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();
            AppMethodBeat.o(4043);
            return oaid;
        } catch (Throwable e) {
            Logger.logError(e);
            }
        AppMethodBeat.o(4043);
        return "";
        }
}

/*
 * Gathers app and device details and compresses or decompresses byte arrays with GZIP. The version
 * name is read from the package manager and cached in a static field, and getAppVersionCode
 * derives a number from that name. gzip takes its working buffer from a static pool built in the
 * static initializer, while both decompress methods allocate their own buffers.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppUtil {

    /**
     * Cache used by getAppVersionName; it is public and mutable, so any non-empty value stored
     * here is returned as the version name.
     */
    public static String appVersionName;

    public static int getAppVersionCode(Context context) {
        AppMethodBeat.i(1345);
       try {
           String versionStr = getAppVersionName(context);
           // Takes the first run of digits and dots and removes the dots, so version name 1.2.3
           // gives 123 and 2.10 gives 210; no match, or a number too large for an int, gives 0.
           Pattern pattern = Pattern.compile("(\\d+\\.?)+");
           Matcher matcher = pattern.matcher(versionStr);
           if (matcher.find()) {
               int versionCode = Integer.parseInt(matcher.group().replace(".", ""));
               AppMethodBeat.o(1345);
               return versionCode;
           }
       }catch (Exception e){
           e.printStackTrace();
       }
        AppMethodBeat.o(1345);
        return 0;
    }

    public static synchronized String getAppVersionName(Context context) {
        AppMethodBeat.i(1346);
        // A null or empty cache triggers a lookup. If the lookup fails or versionName is null, the
        // empty string is stored, so the next call tries the lookup again.
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appVersionName == null) {
            appVersionName = "";
        }
        AppMethodBeat.o(1346);
        return appVersionName;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static final int GZIP_BUFFER_SIZE = 1024 * 4;
    private static final int BUFFER_SIZE = 4096;

    /**
     * Reads the whole GZIP stream in 4096-byte chunks until end of stream; input that is not valid
     * GZIP throws instead of returning.
     */
    public static byte[] gunzip(byte[] data) throws Exception {
        AppMethodBeat.i(1347);
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buff = new byte[BUFFER_SIZE];
        int read = 0;
        while ((read = gzip.read(buff, 0, BUFFER_SIZE)) != -1)
            o.write(buff, 0, read);
        byte[] rst = o.toByteArray();
        gzip.close();
        o.close();
        AppMethodBeat.o(1347);
        return rst;
    }

    public static byte[] gzip(byte[] data) throws Exception {
        AppMethodBeat.i(1348);
        ByteArrayOutputStream op = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(op);
        ByteArrayInputStream inp = new ByteArrayInputStream(data);
        // The buffer comes from the shared pool and is returned to it after compression;
        // gzip.close() must run before toByteArray so that the GZIP trailer is written into op.
        byte[] buff = bufferPool.getBuffer(BUFFER_SIZE);
        int read = 0;
        while ((read = inp.read(buff)) != -1) {
            gzip.write(buff, 0, read);
        }
        gzip.close();
        byte[] rst = op.toByteArray();
        inp.close();
        op.close();
        bufferPool.returnBuffer(buff);
        AppMethodBeat.o(1348);
        return rst;
    }


    public static byte[] gunzipNonEmpty(byte[] data) throws IOException {
        AppMethodBeat.i(1349);
        // Null or empty input returns null rather than an empty array, and no stream is opened.
        if (isEmpty(data)) {
            AppMethodBeat.o(1349);
            return null;
        } else {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            // The output starts with 16 KB of capacity and grows as needed; the loop stops at the
            // first read that returns zero or less.
            ByteArrayOutputStream result = new ByteArrayOutputStream(GZIP_BUFFER_SIZE * 4);
            byte[] buffer = new byte[GZIP_BUFFER_SIZE];
            while (true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    break;
                } else {
                    result.write(buffer, 0, read);
                }
            }
            in.close();
            result.close();
            byte[] bytes = result.toByteArray();
            AppMethodBeat.o(1349);
            return bytes;
        }
    }

    private static final ByteArrayPool bufferPool;

    static {
        AppMethodBeat.i(1350);
        bufferPool = new ByteArrayPool(BUFFER_SIZE);
        AppMethodBeat.o(1350);
    }

    public static boolean isEmpty(byte[] array) {
        return (array == null || array.length == 0);
    }
}

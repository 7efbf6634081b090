/*
 * Holds the Application, set through init, and offers helpers around it: gzip compression and
 * decompression of strings and bytes, a latitude/longitude lookup from the location service, and a
 * network availability check. The gzip helpers return null for null or empty input, and they print
 * stream errors rather than throw them. The network check reads the stored Application, so it
 * depends on init having been called first.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppUtil {
    private static Application application;

    /**
     * Only the first non-null Application is kept; later calls leave it unchanged.
     */
    public static void init(Application application) {
        if (AppUtil.application == null) {
            AppUtil.application = application;
        }
    }

    /**
     * Throws RuntimeException when init has not stored an Application yet.
     */
    public static Application getApplication() {
        AppMethodBeat.i(12554);
        Application application = AppUtil.application;
        if (application == null) {
            RuntimeException e = new RuntimeException("请先初始化");
            AppMethodBeat.o(12554);
            throw e;
        }
        AppMethodBeat.o(12554);
        return application;
    }

    /** gzip压缩字符串 */
    public static byte[] gzipCompressString(String source, String charset) {
        AppMethodBeat.i(12556);
        if (source == null || source.length() == 0) {
            AppMethodBeat.o(12556);
            return null;
        }

        // If getBytes or the write fails, the exception is printed and whatever bytes reached the
        // buffer so far are returned instead of null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzOutputStream = new GZIPOutputStream(out);
            gzOutputStream.write(source.getBytes(charset));
            // Closing the gzip stream writes the remaining compressed data and trailer into out;
            // reading out before close would give an incomplete stream.
            gzOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] bytes = out.toByteArray();
        AppMethodBeat.o(12556);
        return bytes;
    }

    /** gzip压缩字符串 */
    public static byte[] gzipCompressUtf8(String source) throws IOException {
        AppMethodBeat.i(12559);
        byte[] bytes = gzipCompressString(source, UTF8);
        AppMethodBeat.o(12559);
        return bytes;
    }

    /** 解压二进制 */
    public static byte[] gzipDecompressBytes(byte[] source) {
        AppMethodBeat.i(12561);
        if (source == null || source.length == 0) {
            AppMethodBeat.o(12561);
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(source);
        GZIPInputStream gunzip;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at the end of the gzip data, which ends the loop, and each chunk of
            // up to 256 bytes is appended to out. On a stream error the bytes decoded so far are
            // returned.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] bytes = out.toByteArray();
        AppMethodBeat.o(12561);
        return bytes;
    }

    /** 解压成字符串 */
    public static String gzipDecompressToString(byte[] source, String charset) {
        AppMethodBeat.i(12562);
        if (source == null || source.length == 0) {
            AppMethodBeat.o(12562);
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(source);
        GZIPInputStream gunzip;
        String destination;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Unlike gzipDecompressBytes, any failure here returns null instead of partial output.
            destination = out.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(12562);
            return null;
        }
        AppMethodBeat.o(12562);
        return destination;
    }

    /** 解压成字符串 */
    public static String gzipDecompressUtf8(byte[] source) {
        AppMethodBeat.i(12563);
        String destination = gzipDecompressToString(source, UTF8);
        AppMethodBeat.o(12563);
        return destination;
    }

    /** 获取经纬度 */
    public static LinkedList<String> getLocation() {
        AppMethodBeat.i(12566);
        LinkedList<String> location = new LinkedList<>();
        Location mLocation = null;

        try {
            mLocation = LocationServiceFactory.getService().getLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list always has two entries, latitude then longitude. Both are empty strings when
        // the service throws or returns no location.
        location.add(mLocation != null ? String.valueOf(mLocation.getLatitude()) : "");
        location.add(mLocation != null ? String.valueOf(mLocation.getLongitude()) : "");

        AppMethodBeat.o(12566);
        return location;
    }

    /** 判断网络情况 */
    public static boolean isNetworkAvailable() {
        AppMethodBeat.i(12568);
        // Uses the stored application. Without init, the lookup throws inside
        // getActiveNetworkInfo, which catches it and yields null, so this returns false.
        final NetworkInfo networkInfo = getActiveNetworkInfo(application);
        if (networkInfo != null) {
            boolean available = networkInfo.isAvailable();
            AppMethodBeat.o(12568);
            return available;
        }
        AppMethodBeat.o(12568);
        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        AppMethodBeat.i(12570);
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network both give null, which the caller
            // treats as unavailable.
            NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
            AppMethodBeat.o(12570);
            return activeNetworkInfo;
        } catch (Exception e) {
            AppMethodBeat.o(12570);
            return null;
        }
    }

    public static final String UTF8 = "UTF-8";
}

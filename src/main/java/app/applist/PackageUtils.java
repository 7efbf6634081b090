/*
 * Reads facts from PackageManager: the host app's PackageInfo, its label, a SHA-256 fingerprint of
 * its first signing certificate, and a JSON array of package names. Three of the four methods
 * catch failures, log them through Logger and return null, "" or an empty array instead of
 * throwing. getPackageNames starts from DeviceInfo's non-system packages. It adds DeviceInfo's
 * known-package list only when GyRuntimeInfo allows app-list reading and fewer than five names
 * were found.
 */
package app.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.g.bratanix.util.Logger;

import gy.runtime.GyRuntimeInfo;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Android SDK包管理工具类
 */
public class PackageUtils {

    /**
     * 获取应用版本信息
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure is logged and null is returned, so callers must check for null.
            Logger.log("getPackageInfo", e.toString());
            pi = null;
        }
        return pi;
    }

    /**
     * 获取应用名称
     */

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }


    /**
     * 获取pkg 签名信息
     */
    public static String getSignatureSha256(Context context) {
        String sign = "";
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures, and only the first entry is hashed.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(packageInfo.signatures[0].toByteArray());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // The & 0xFF turns the signed byte into 0..255, so byte -16 gives "f0" and 5 gives
                // "5", which is then padded to "05".
                String hex = Integer.toString(digest[i] & 0xFF, 16);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                // A colon follows every byte except the last, so the 32 digest bytes give 32 pairs
                // and 31 colons, like "AB:01:...:FF" after upper-casing.
                if (i != digest.length - 1) {
                    hex += ':';
                }
                hexString.append(hex);
            }
            sign = hexString.toString().toUpperCase();
        } catch (Throwable e) {
            // Catching Throwable also covers a missing or empty signatures array, and sign stays
            // "".
            Logger.log("getPkgSignature", e.toString());
        }
        return sign;
    }

    public static JSONArray getPackageNames(Context context) {
        JSONArray packages = new JSONArray();
        try {
            // The HashSet collapses duplicate names, and the JSON array later follows the set's
            // iteration order, not install order.
            Set<String> allPkgNames = new HashSet<>();

            List<PackageInfo> nonSysPkgList = DeviceInfo.getNonSystemPackages(context);
            for (PackageInfo pkg : nonSysPkgList) {
                allPkgNames.add(pkg.packageName);
            }
            // Example: four installed names plus two known names not already present give six
            // entries; with five or more names found, the known list is skipped.
            if (GyRuntimeInfo.isReadAppList()
                    && allPkgNames.size() < 5) {//应用较少时补充已知应用包名
                List<String> knownOtherPkgList = DeviceInfo.getKnownNonSystemPackages(context);
                for (String pkg : knownOtherPkgList) {
                    if (!allPkgNames.contains(pkg)) {
                        allPkgNames.add(pkg);
                    }
                }
            }
            // Names are put into the array only after both lists are gathered, so a failure while
            // gathering leaves the array empty.
            for (String name : allPkgNames) {
                packages.put(name);
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
        return packages;
    }
}

/*
 * Supplies values that UnifiedHeaderInterceptor puts on requests: the device id from
 * ApiServiceManager, a body signature from MapiSign, and a User-Agent string. The User-Agent
 * combines SDK level, package name, version name, a URL-encoded brand and model pair, channel and
 * version code. A brand or model piece that is empty or fails to encode is written as "unknown".
 */
package com.elralix.net.retrofit;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.yupaopao.mapisign.MapiSign;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.NetModule;
import com.elralix.net.util.AppUtils;
import com.velvatra.environment.EnvironmentService;

import java.net.URLEncoder;

public class HeaderConfig {
    public static final String UA;

    public static String getUDID() {
        AppMethodBeat.i(19280);
        String udid = ApiServiceManager.getInstance().getUDID();
        AppMethodBeat.o(19280);
        return udid;
    }

    private static String buildUserAgent() {
        AppMethodBeat.i(19281);
        StringBuilder appendUAInfo = new StringBuilder();
        appendUAInfo.append("mapi/1.0 (Android ").append(Build.VERSION.SDK_INT);
        appendUAInfo.append(";").append(getAppPackageName());
        appendUAInfo.append(" ").append(AppUtils.getVersionName());
        appendUAInfo.append(";").append(getDeviceModelName());
        appendUAInfo.append(";").append(ApiServiceManager.getInstance().getChannel());
        appendUAInfo.append(";").append(AppUtils.getVersionCode()).append(")");

        String ua = appendUAInfo.toString();

        AppMethodBeat.o(19281);
        return ua;
    }

    /**
     * Called with the request body text, not a URL. The text's bytes are Base64-encoded without
     * line breaks and then signed; any exception yields the literal "unknown" instead of failing
     * the request.
     */
    static String signBody(String url) {
        AppMethodBeat.i(19282);
        try {
            String sig = MapiSign.makeSignature(EnvironmentService.getInstance().getContext(), Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
            AppMethodBeat.o(19282);
            return sig;

        } catch (Exception e) {
        }

        AppMethodBeat.o(19282);
        return "unknown";
    }

    private static String getDeviceModelName() {
        AppMethodBeat.i(19283);
        // Brand is stripped from the model before encoding, and urlEncodeValue trims what is left.
        // Example: brand "Acme" with model "Acme X1" leaves " X1", which becomes "X1", giving
        // "Acme X1". A model equal to the brand leaves "" and gives "Acme unknown".
        String result = urlEncodeValue(Build.BRAND) + " " + urlEncodeValue(Build.MODEL.replace(Build.BRAND, ""));
        AppMethodBeat.o(19283);
        return result;
    }

    private static String urlEncodeValue(String url) {
        AppMethodBeat.i(19284);
        try {
            if (!TextUtils.isEmpty(url)) {
                // URLEncoder turns spaces into '+', so a model "Note 9" is written as "Note+9".
                String srt = URLEncoder.encode(url.trim(), "utf-8");
                AppMethodBeat.o(19284);
                return srt;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(19284);
        return "unknown";
    }

    private static String getAppPackageName() {
        AppMethodBeat.i(19285);
        String packageName = ApiServiceManager.getInstance().getPackageName();
        // An empty or null configured name falls back to the Application's own package name.
        if (!TextUtils.isEmpty(packageName)) {
            AppMethodBeat.o(19285);
            return packageName;
        } else {
            packageName = NetModule.getApplication().getPackageName();
            AppMethodBeat.o(19285);
            return packageName;
        }
    }

    static {
        AppMethodBeat.i(19286);
        // Built once when the class initialises, so a channel or package name set later in
        // ApiServiceManager does not change UA.
        UA = buildUserAgent();
        AppMethodBeat.o(19286);
    }
}

/*
 * Supplies the starting settings for the runtime store: getDefaults builds a new HashMap on each
 * call, and every value is kept as text, with numbers and booleans converted through
 * String.valueOf.
 */
package config;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;

public class DefaultConfig {

    /**
     * A shared zero-length array; with no elements to change, one instance can be reused anywhere
     * an empty key set is needed.
     */
    public static final String[] EMPTY_KEYS = new String[]{};


    /**
     * Returns a new mutable map on every call, so a caller can change or fill it without affecting
     * later calls; most timing keys come as a last-time entry starting at 0 next to an interval
     * entry.
     */
    public static HashMap<String, String> getDefaults() {
        AppMethodBeat.i(6794);
        HashMap<String, String> defaultConfig = new HashMap<>();
        defaultConfig.put("version", "");
        defaultConfig.put("sdk.gy.config.last.time", String.valueOf(0L));
        defaultConfig.put("sdk.gy.config.interval", String.valueOf(43200000L));
        defaultConfig.put("sdk.gy.verify.count", String.valueOf(20));
        defaultConfig.put("sdk.gy.verify.request.count", String.valueOf(0));
        defaultConfig.put("sdk.gy.verify.bi.interval", String.valueOf(5L));
        defaultConfig.put("sdk.gy.verify.bi.last.request.time", String.valueOf(0L));
        defaultConfig.put("sdk.gy.verify.sms.interval", String.valueOf(5L));
        defaultConfig.put("sdk.gy.verify.sms.last.request.time", String.valueOf(0L));
        defaultConfig.put("sdk.gy.sms.template", "");
        defaultConfig.put("sdk.gy.now.date", "");
        defaultConfig.put("sdk.gy.register.interval", String.valueOf(86400L));
        defaultConfig.put("sdk.gy.last.register.time", String.valueOf(0L));
        defaultConfig.put("sdk.gy.fetch.key.host", "https://geyan.getui.com");
        // Both host keys start with the same value, so requests go to one host until stored config
        // changes either key.
        defaultConfig.put("sdk.gy.business.host", "https://geyan.getui.com");
        defaultConfig.put("sdk.gy.config.tag", "");
        // Booleans are stored as the text true or false, so readers must parse them back from the
        // string.
        defaultConfig.put("sdk.gy.http.dns", String.valueOf(true));
        defaultConfig.put("sdk.gy.http.encrypt", String.valueOf(false));
        defaultConfig.put("sdk.gy.host.ip", "");
        defaultConfig.put("sdk.gy.host.retry.count", String.valueOf(2));
        defaultConfig.put("sdk.gy.read.app.list", String.valueOf(true));
        AppMethodBeat.o(6794);
        return defaultConfig;
    }

}

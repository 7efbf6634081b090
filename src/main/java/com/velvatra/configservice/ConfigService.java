package com.velvatra.configservice;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;

import config.api.AppConfigRepository;

/**
 * The app config sent by the server (AppConfigRepository), kept in MMKV so the last values stay
 * readable after a restart. Each getter gives its default while the key is absent.
 */
public class ConfigService {

    private static final String STORE_ID = "app_config";
    private static final String KEY_CONFIG = "config";
    private static final ConfigService INSTANCE = new ConfigService();

    private volatile JSONObject config;

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    /** Fetches the config; a failed request keeps the values held so far. */
    public void loadConfig() {
        AppConfigRepository.fetchAppConfig().subscribe(result -> {
            JSONObject data = result.getData();
            if (data != null) {
                config = data;
                MMKV.mmkvWithID(STORE_ID).encode(KEY_CONFIG, data.toJSONString());
            }
        }, error -> { });
    }

    private JSONObject config() {
        if (config == null) {
            String saved = MMKV.mmkvWithID(STORE_ID).decodeString(KEY_CONFIG, null);
            config = saved == null ? new JSONObject() : JSONObject.parseObject(saved);
        }
        return config;
    }

    public String getString(String key, String defaultValue) {
        String value = config().getString(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        Integer value = config().getInteger(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = config().getBoolean(key);
        return value == null ? defaultValue : value;
    }
}

/*
 * Carries audio plugin settings as a PluginRequest: a millisecond timeout, a retry flag and an
 * enabled flag, set through constructor overloads or public fields.
 */
package app.plugin.config;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 音频配置
 */

public class AudioConfig extends PluginRequest {
    public AudioConfig() {
    }

    public AudioConfig(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    /**
     * The int argument widens into the long field, and unset fields keep their defaults; new
     * AudioConfig(1000) leaves enableRetry false.
     */
    public AudioConfig(int timeoutMillis) {
        AppMethodBeat.i(13602);
        this.timeoutMillis = timeoutMillis;
        AppMethodBeat.o(13602);
    }

    public AudioConfig(boolean enableRetry, int timeoutMillis) {
        AppMethodBeat.i(13603);
        this.timeoutMillis = timeoutMillis;
        this.enableRetry = enableRetry;
        AppMethodBeat.o(13603);
    }

    /**
     * Stays 500 ms unless a constructor sets it.
     */
    public long timeoutMillis = 500;

    public boolean enableRetry = false;

    /**
     * No constructor sets this; only setEnabled or direct field access changes it from false.
     */
    public boolean enabled = false;

    //获取Enabled
    public boolean getEnabled(){
        return enabled;
    }

    //设置Enabled
    public void setEnabled(boolean Enabled) {
        this.enabled = Enabled;
    }
}

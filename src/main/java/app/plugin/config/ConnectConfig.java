/*
 * Carries connect plugin settings as a PluginRequest: a millisecond timeout defaulting to 500 and
 * a retry flag defaulting to false, set by constructor overloads or public fields.
 */
package app.plugin.config;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 连接配置
 */

public class ConnectConfig extends PluginRequest {
    public ConnectConfig() {
    }

    public ConnectConfig(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    public ConnectConfig(int timeoutMillis) {
        AppMethodBeat.i(13604);
        this.timeoutMillis = timeoutMillis;
        AppMethodBeat.o(13604);
    }

    /**
     * Field initializers run before this body, so the arguments override the 500 and false
     * defaults.
     */
    public ConnectConfig(boolean enableRetry, int timeoutMillis) {
        AppMethodBeat.i(13605);
        this.timeoutMillis = timeoutMillis;
        this.enableRetry = enableRetry;
        AppMethodBeat.o(13605);
    }

    public long timeoutMillis = 500;

    public boolean enableRetry = false;
}

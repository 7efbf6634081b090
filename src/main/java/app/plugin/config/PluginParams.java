/*
 * A plugin request carrying a free-form map of extra parameters; the map stays null until
 * setExtras is called.
 */
package app.plugin.config;

import java.util.HashMap;

/**
 * 插件入参
 */

public class PluginParams extends PluginRequest {

    private HashMap<String, Object> extras; // 其他参数 Object

    /**
     * Keeps the given map reference without copying it.
     */
    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }
}

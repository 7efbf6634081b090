/*
 * Reports a plugin call's outcome: onSuccess with no data, or onError with a code and a message.
 */
package app.plugin;

/**
 * 回调
 */

public interface PluginCallback {
    void onSuccess();

    void onError(int code, String msg);
}

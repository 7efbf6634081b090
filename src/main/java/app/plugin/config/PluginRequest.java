package app.plugin.config;

/** Base of every plugin config handed to {@code Plugin.withConfig}. */
public class PluginRequest {
}

package app.plugin.config;

/**
 * 配置
 */

public class AdminConfig extends PluginRequest {


}

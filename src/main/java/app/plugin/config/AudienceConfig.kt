/*
 * Plugin request with one mutable isAudience flag, false by default.
 */
package app.plugin.config

class AudienceConfig(var isAudience: Boolean = false) : PluginRequest()

/*
 * Empty PluginRequest subclass used as the reward plugin's configuration.
 */
package app.plugin.config

class GameSettings : PluginRequest()

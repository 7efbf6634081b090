/*
 * Empty PluginRequest subclass used as the audio player plugin's configuration.
 */
package app.plugin.config

class GameConfig : PluginRequest()

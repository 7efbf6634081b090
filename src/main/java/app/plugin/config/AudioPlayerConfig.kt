/*
 * Empty PluginRequest subclass used as the noise suppression plugin's configuration.
 */
package app.plugin.config

class AudioPlayerConfig : PluginRequest()

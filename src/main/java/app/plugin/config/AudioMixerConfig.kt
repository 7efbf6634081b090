/*
 * Empty PluginRequest subclass used as the audio mixer plugin's configuration.
 */
package app.plugin.config

class AudioMixerConfig : PluginRequest()

/*
 * Plugin request with one mutable isSoftwareDecode flag, false unless passed in.
 */
package app.plugin.config

class SoftwareDecodeConfig(var isSoftwareDecode: Boolean = false) : PluginRequest()

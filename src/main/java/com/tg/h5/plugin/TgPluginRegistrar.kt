/*
 * Registers this app's web bridge plugins with the container's PluginManager under its own key.
 * install adds nine plugin classes one after another and passes null as the second argument each
 * time. It does nothing when the manager is null.
 */
package com.tg.h5.plugin

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.PluginManager

class TgPluginRegistrar : PluginManager.ManagerInstaller {
    /**
     * The key matches the prefix of the action names that the plaza and device plugins subscribe
     * to.
     */
    override fun getKey(): String {
        return "tangguo"
    }

    override fun install(pluginManager: PluginManager?) {
        AppMethodBeat.i(23190)
        pluginManager?.installPlugin(MediaPreviewPlugin::class.java, null)
        pluginManager?.installPlugin(NetWorkStatusPlugin::class.java, null)
        pluginManager?.installPlugin(PlazaPublishPlugin::class.java, null)
        pluginManager?.installPlugin(KeyboardPlugin::class.java, null)
        pluginManager?.installPlugin(InputPlugin::class.java, null)
        pluginManager?.installPlugin(LoginInvalidPlugin::class.java, null)
        pluginManager?.installPlugin(PhoneInfoPlugin::class.java, null)
        pluginManager?.installPlugin(TgDevicePlugin::class.java, null)
        pluginManager?.installPlugin(LoginOutPlugin::class.java, null)
        AppMethodBeat.o(23190)
    }
}

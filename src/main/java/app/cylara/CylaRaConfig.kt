/*
 * Sets up the CylaRa module at application start. init stores the Application, redirects the
 * BASE_URL host for debug or logging builds, then registers two global H5 plugin installers.
 * appContext is lateinit, so reading it before init throws UninitializedPropertyAccessException.
 * isDebugMode asks DebugService on each read instead of caching the flag.
 */
package app.cylara

import android.app.Application
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.cylara.bridge.CylaRaPlugin
import com.velvatra.cylara.bridge.CylaRaPluginV2
import com.velvatra.debugservice.DebugService

object CylaRaConfig {
    lateinit var appContext: Application

    fun init(application: Application) {
        AppMethodBeat.i(11036)
        this.appContext = application
        configureApiHosts()
        registerPlugins()
        AppMethodBeat.o(11036)
    }

    val isDebugMode: Boolean
        get() {
            AppMethodBeat.i(11038)
            val isDebug = DebugService.getInstance().isDebugMode
            AppMethodBeat.o(11038)
            return isDebug
        }

    private fun registerPlugins() {
        AppMethodBeat.i(11037)
        // Each installer is registered under its own key, CylaRa or CylaRaV2. Each one installs
        // one plugin class, with a null second argument, whenever PluginManager runs its
        // installers.
        PluginManager.registerGlobalInstaller(object :
            PluginManager.ManagerInstaller {
            override fun getKey(): String {
                return "CylaRa"
            }

            override fun install(manager: PluginManager?) {
                AppMethodBeat.i(11032)
                manager?.installPlugin(CylaRaPlugin::class.java, null)
                AppMethodBeat.o(11032)
            }
        })
        PluginManager.registerGlobalInstaller(object :
            PluginManager.ManagerInstaller {
            override fun getKey(): String {
                return "CylaRaV2"
            }

            override fun install(manager: PluginManager?) {
                AppMethodBeat.i(11033)
                manager?.installPlugin(CylaRaPluginV2::class.java, null)
                AppMethodBeat.o(11033)
            }
        })
        AppMethodBeat.o(11037)
    }

    private fun configureApiHosts() {
        AppMethodBeat.i(11039)
        val apiService = ApiServiceManager.getInstance()
        val apiHosts = apiService.apiDebugService
        val debugService = DebugService.getInstance()
        // Debug mode wins over logging. With both flags set, BASE_URL maps to the test host; with
        // logging alone it maps to UAT; with neither it stays unmapped.
        if (debugService.isDebugMode) {
            apiHosts.putHost(ApiConstants.BASE_URL, ApiConstants.Hosts.testHost.toString())
        } else if (debugService.isLogEnabled) {
            apiHosts.putHost(ApiConstants.BASE_URL, ApiConstants.Hosts.uatHost.toString())
        }
        AppMethodBeat.o(11039)
    }
}

/*
 * Holds shared request constants and builds two alternative API hosts when the companion is first
 * initialized: a plain-HTTP test host and an HTTPS UAT host. CylaRaConfig maps BASE_URL onto one
 * of them in debug or logging builds.
 */
package app.cylara

import com.bx.calmelor.trace.core.AppMethodBeat

interface ApiConstants {

    companion object Hosts {
        const val BASE_URL = "https://api.voiceapp.example"
        const val CODE_ONE = 1
        const val CODE_TWO = 2
        const val CHECK_SOUND_EVENT = "cylara_checkSound"
        const val CLOSE_SOUND_EVENT = "cylara_closeSound"

        private val testHostBuilder = StringBuilder("http://")
        private val uatHostBuilder = StringBuilder("https://")

        val testHost: StringBuilder
            get() = testHostBuilder

        val uatHost: StringBuilder
            get() = uatHostBuilder

        init {
            AppMethodBeat.i(11045)
            testHostBuilder.append("test-api.voiceapp.example")
            uatHostBuilder.append("uat-api.voiceapp.example")
            AppMethodBeat.o(11045)
        }
    }
}

package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSONObject

/**
 * Settings of the Mercury tunnel: the server of the chosen environment, the timings sent by the
 * config API (ms) and the device/user extras sent with the handshake. The DEV environment is
 * this machine (the local tunnel stand-in); host and port can be set for it.
 */
object Config {
    enum class Env(val host: String, val port: Int) {
        DEV("localhost", 8899), UAT("mercury-uat.example", 443), RELEASE("mercury.example", 443)
    }

    private var env = Env.RELEASE
    private var hostOverride: String? = null
    private var portOverride = 0
    private var compressed = false
    private var paused = false
    private var backgroundConnectClosed = false
    private var pingTimeout = 15_000L
    private var pollInterval = 30_000L
    private var heartbeatTimeout = 10_000L
    private var connectTimeout = 10_000L
    private var errorInterval = 60_000L
    private var backPressureInterval = 1_000L
    private var extras = JSONObject()

    @JvmStatic fun setEnv(env: Env) { this.env = env }
    @JvmStatic fun setHost(host: String?) { hostOverride = host }
    @JvmStatic fun setPort(port: Int) { portOverride = port }
    @JvmStatic fun setCompressed(c: Boolean) { compressed = c }
    @JvmStatic fun isCompressed() = compressed
    @JvmStatic fun setPaused(p: Boolean) { paused = p }
    @JvmStatic fun setPingTimeout(ms: Long) { pingTimeout = ms }
    @JvmStatic fun setPollInterval(ms: Long) { pollInterval = ms }
    @JvmStatic fun setHeartbeatTimeout(ms: Long) { heartbeatTimeout = ms }
    @JvmStatic fun setConnectTimeout(ms: Long) { connectTimeout = ms }
    @JvmStatic fun setErrorInterval(ms: Long) { errorInterval = ms }
    @JvmStatic fun setBackPressureInterval(ms: Long) { backPressureInterval = ms }
    /** "cbc" of the config API: no connecting while the app is in the background. */
    @JvmStatic fun setCacheBlockCount(closed: Boolean) { backgroundConnectClosed = closed }
    @JvmStatic fun setExtras(e: JSONObject) { extras = e }

    @JvmStatic fun host() = hostOverride ?: env.host
    @JvmStatic fun defaultHost() = host()
    @JvmStatic fun port() = if (portOverride > 0) portOverride else env.port
    /** The app id sent in the extras ("a"). */
    @JvmStatic fun app(): Any = extras["a"] ?: 10
    @JvmStatic fun getHandshakeParams(): JSONObject = extras
    @JvmStatic fun isClosed() = paused
    @JvmStatic fun isBackgroundConnectClosed() = backgroundConnectClosed
    @JvmStatic fun handshakeTimeout() = pingTimeout
    @JvmStatic fun heartbeatInterval() = pollInterval
    @JvmStatic fun backgroundHeartbeatInterval() = pollInterval * 2
    @JvmStatic fun heartbeatTimeout() = heartbeatTimeout
    @JvmStatic fun connectTimeout() = connectTimeout
    @JvmStatic fun reportInterval() = errorInterval
    @JvmStatic fun backPressureInterval() = backPressureInterval
}

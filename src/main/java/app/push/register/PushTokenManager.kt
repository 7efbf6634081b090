/*
 * Keeps the latest push token and device token info and passes them to registered listeners. Each
 * add method registers a callback at most once and then replays the last stored value, so a
 * listener added after an update still receives it. Each update method stores the new value and
 * notifies every listener currently registered. All add, remove and update methods are
 * synchronized on the manager instance, so registration, removal and notification never
 * interleave.
 */
package app.push.register

import android.util.Pair
import com.velvatra.pushservice.interfaces.ResultCallback
import com.velvatra.pushservice.interfaces.TagCallback

/**
 * Android 推送 token 管理类
 */
class PushTokenManager private constructor() {
    companion object {
        @JvmStatic
        @Volatile
        var instance: PushTokenManager? = PushTokenManager()
            get() {
                // The field starts with an instance and has a private setter, so the locked
                // creation path runs only if the field is null when read.
                if (field == null) {
                    synchronized(PushTokenManager::class.java) {
                        if (field == null) {
                            field = PushTokenManager()
                        }
                    }
                }
                return field
            }
            private set
    }

    /**
     * token 回调方法
     */
    private val tokenListeners: MutableList<ResultCallback> by lazy {
        mutableListOf()
    }

    private val stringListeners: HashSet<TagCallback> by lazy {
        HashSet()
    }

    /**
     * 推送唯一标识码
     */
    private var token: String? = null

    /**
     * 设备 token 信息（类型，token）
     */
    private var tokenInfo: Pair<Int, String>? = null

    private var tokenType: Int = 0

    private var registrationId: String? = null

    @Synchronized
    fun addStringListener(listener: TagCallback) {
        if (!stringListeners.contains(listener)) {
            stringListeners.add(listener)
        }
        // The replay runs even when the listener was already registered, so adding the same
        // listener again delivers the current token again.
        token?.let {
            if (it.isNotEmpty()) {
                listener.onResult(it)
            }
        }
    }

    @Synchronized
    fun addTokenListener(listener: ResultCallback) {
        if (!tokenListeners.contains(listener)) {
            tokenListeners.add(listener)
        }
        tokenInfo?.let {
            listener.onResult(it.first, it.second)
        }
    }

    @Synchronized
    fun removeStringListener(listener: TagCallback) {
        stringListeners.remove(listener)
    }

    @Synchronized
    fun removeTokenListener(listener: ResultCallback) {
        tokenListeners.remove(listener)
    }

    @Synchronized
    fun updateToken(token: String?) {
        // Null or empty tokens are dropped, so the stored token and the listeners keep the
        // previous value.
        if (token == null || token.isEmpty()) {
            return
        }
        this.token = token
        stringListeners.forEach {
            it.onResult(token)
        }
    }

    @Synchronized
    fun updateDeviceToken(type: Int, token: String) {
        // Unlike updateToken, there is no empty check here, so an empty token is stored and sent
        // to listeners.
        tokenInfo = Pair(type, token)
        tokenListeners.forEach {
            it.onResult(type, token)
        }
    }
}

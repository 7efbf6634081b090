package h5.bridge

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * h5 通信中心
 *
 */
object H5EventBus {

    /**
     *  定义接受事件接口
     */
    interface EventListener {
        /**
         * The payload passed by dispatch, which is never null there.
         */
        fun onEvent(action: String?)
    }

    // 缓存订阅者
    private val listeners = HashMap<String, EventListener>()

    /**
     * 注册
     *
     * @param event
     * @param plugin
     */
    fun register(event: String, plugin: EventListener) {
        AppMethodBeat.i(5783)
        // One listener per event name: registering again replaces the earlier listener.
        listeners[event] = plugin
        AppMethodBeat.o(5783)
    }

    /**
     * 发出事件
     *
     * @param event   　事件名称
     * @param payLoad 　动作
     */
    fun dispatch(event: String, payLoad: String) {
        AppMethodBeat.i(5784)
        // An event with no registered listener is dropped silently.
        val plugin = listeners[event]
        plugin?.onEvent(payLoad)
        AppMethodBeat.o(5784)
    }

}

/*
 * Base contract for handlers in the H5 container. initialize and release bracket a handler's use,
 * and handle receives container events. execute and executeAsync take a context and a JSON action
 * and report back through a Boolean-and-String callback.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext

abstract class H5AbstractHandler {

    abstract fun initialize()

    abstract fun handle(event: H5Event?)

    abstract fun execute(context: RenbeTorContext?, action: JSONObject?, cache: (Boolean, String) -> Unit)

    abstract fun release()

    abstract fun executeAsync(context: RenbeTorContext?, action: JSONObject?, cache: (Boolean, String) -> Unit)
}

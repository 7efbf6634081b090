/*
 * Runs a Cocos game screen and relays traffic between the game and a bound RalvoZaService.
 * onCreate fills the routed fields from the intent, starts binding the service, parses an optional
 * launch-parameter string into RalvoZaContext.params, and wires a CocosEventBus into
 * RalvoZaContext. It then sends the nav and status bar style to the game. Once the service
 * connects, RalvoZaCallback is registered with it, so service events and messages flow back
 * through RalvoZaContext to the game, and chat and reward messages are also copied into
 * EmojiGiftViewModel. A death recipient rebinds if the service binder dies. onDestroy drops
 * pending handler work, unbinds and re-inits the reward module released in onCreate.
 */
package com.velvatra.game.render

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.cocos.lib.CocosActivity
import com.velvatra.game.IRalvoZaService
import com.velvatra.game.IRalvoZaService.RalvoZaContextStub
import com.velvatra.game.RalvoZaService
import com.velvatra.game.CocosCallback.CocosCallbackStub
import com.velvatra.game.CocosEvent
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.model.ChatTextMsgData
import com.velvatra.game.chat.model.ChatTextMsgModel
import com.velvatra.lux.utils.StatusBarUtils
import com.velvatra.lux.utils.Base64JsonCodec
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.CocosEventBus
import app.emoji.EmojiGiftViewModel
import app.lifecycle.AppForegroundMonitor

/**
 * Hosts a Cocos game and binds to RalvoZaService. Game events from the service reach the game
 * through RalvoZaContext, and chat messages also go to EmojiGiftViewModel.
 */
class YppGameCocosActivity : CocosActivity() {

    /**
     * Set from the "gameKey" extra by the ARouter injector and used by home() as the last segment
     * of the game directory path.
     */
    @JvmField
    var gameKey: String? = ""

    /**
     * Overwritten from the "yppHideNavBar" extra; 1, the default, makes applyNavStyle ask for a
     * hidden nav bar, and any other value asks for "default".
     */
    @JvmField
    var hideNavBar: Int = 1

    @JvmField
    var hideStatusBar: Int = 0

    /**
     * Overwritten from the "yppStatusBarStyle" extra; in applyNavStyle only 1 yields "light" and
     * every other value yields "dark".
     */
    @JvmField
    var statusBarStyle: Int = 0

    // Binder死亡代理
    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            // Binder死亡时重新绑定服务
            AppMethodBeat.i(17653)
            this@YppGameCocosActivity.reconnectBridge()
            AppMethodBeat.o(17653)
        }
    }

    /**
     * A single instance is registered with the service on each connection, so a rebind after
     * binder death reuses the same callback object.
     */
    private val bridgeCallback = RalvoZaCallback()
    private var renderListener: CocosEventBus.BusModule? = null
    /**
     * Assigned in onCreate before RalvoZaContext.init receives it, so nothing may touch it before
     * onCreate.
     */
    private lateinit var renderContext: CocosEventBus

    /**
     * Created in onCreate with the no-argument constructor, so posted runnables run on the thread
     * that ran onCreate; set to null in onDestroy so later posts are dropped.
     */
    private var handler: Handler? = null

    /**
     * Binder callback the service calls into; onEvent and onMessage catch every Exception, so a
     * malformed payload is only printed and never thrown back to the caller.
     */
    class RalvoZaCallback : CocosCallbackStub() {

        override fun getStatus(): Int {
            AppMethodBeat.i(17647)
            // Returns the foreground count kept by AppForegroundMonitor, whose lifecycle callbacks
            // are registered in onCreate.
            val count = AppForegroundMonitor.instance.currentForegroundCount

            AppMethodBeat.o(17647)
            return count
        }

        override fun onEvent(event: CocosEvent?, data: String?) {
            AppMethodBeat.i(17650)
            try {
                // If data isn't a JSON object the parse throws, the catch prints it, and no reply
                // reaches RalvoZaContext.
                val renderData = JSONObject.parseObject(data)
                RalvoZaContext.getInstance().replyObject(event, renderData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(17650)
        }

        override fun onMessage(msg: String?, message: String?) {
            AppMethodBeat.i(17649)
            try {
                // This payload is nested: the outer JSON's "attach" field holds a JSON string
                // whose "data" field is itself a serialized ChatMessageModel, and the outer
                // "message" field carries the text.
                if (msg.equals("onYppCylaRaReceiveMessage")) {
                    val jsonData = JSONObject.parseObject(message)
                    val data = jsonData.getString("attach")
                    val dataDomain = JSONObject.parseObject(data)
                    val msgData = dataDomain.getString("data")
                    val messageModel =
                        JSON.parseObject(msgData, ChatMessageModel::class.java)
                    // Type 1 becomes list item kind 0 with its text taken from the outer
                    // "message", and type 2 becomes kind 1; a null or other type adds nothing to
                    // EmojiGiftViewModel but is still sent to the game below.
                    if (messageModel.type != null && messageModel.type == 1) {
                        // 消息
                        messageModel.message = jsonData.getString("message")
                        EmojiGiftViewModel.getInstance()
                            .addMessage(ChatMessageMultiItem(0, messageModel))
                    } else if (messageModel.type != null && messageModel.type == 2) {
                        EmojiGiftViewModel.getInstance()
                            .addMessage(ChatMessageMultiItem(1, messageModel))
                    }
                    // The same "attach" string is parsed again as ChatTextMsgModel, its inner
                    // message is replaced with messageModel.message, and it is re-serialized
                    // before being sent; if data is present but the text is null, the !! throws,
                    // the catch prints it and the game gets no event, though addMessage above has
                    // already run.
                    var chatTextMsgModel = JSONObject.parseObject(data, ChatTextMsgModel::class.java)
                    val text = messageModel.message
                    if (chatTextMsgModel.data != null) {
                        chatTextMsgModel.data!!.message = text!!
                    }
                    RalvoZaContext.getInstance()
                        .sendEvent(msg, Base64JsonCodec.toJsonOrDefault(chatTextMsgModel))
                } else if (msg.equals("onYppCylaRaReceiveReward")) {
                    // Reward payloads reach the game unchanged before parsing, so a failure when
                    // parsing "data" still leaves the game notified, but no item of kind 2 is
                    // added.
                    RalvoZaContext.getInstance().sendEvent(msg, message)
                    val jsonData = JSONObject.parseObject(message)
                    val data = jsonData.getString("data")
                    val messageModel =
                        JSON.parseObject(data, ChatMessageModel::class.java)
                    EmojiGiftViewModel.getInstance()
                        .addMessage(ChatMessageMultiItem<ChatMessageModel>(2, messageModel))
                } else {
                    // Every other message name is forwarded to the game unchanged.
                    RalvoZaContext.getInstance().sendEvent(msg, message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AppMethodBeat.o(17649)
        }

    }

    /**
     * When true, onBackPressed returns without calling super, so the back key does nothing.
     */
    var backPressBlocked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(17662)
        // Injection runs before super.onCreate, so gameKey and the bar fields already hold the
        // intent's values when CocosActivity.onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)

        // Binding is asynchronous; bridgeService stays null until onServiceConnected fires.
        bindService(Intent(this, RalvoZaService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)

        val params = intent.getStringExtra("NTeRQWvye18AkPd6G")
        // The launch-parameter extra is parsed only when it is non-empty; otherwise
        // RalvoZaContext.params is left as it was.
        if (!TextUtils.isEmpty(params)) {
            RalvoZaContext.getInstance().params = parseGameParams(params!!)
        }

        renderContext = CocosEventBus()
        renderListener = CocosLibraryRegistrar()
        renderListener!!.attach(renderContext)
        handler = Handler()

        val bridge = RalvoZaContext.getInstance()
        bridge.init(this, renderContext)
        // The reward module is released while the game screen is open, and onDestroy calls init on
        // it again.
        CocosContext.getRewardModule()?.release()
        // applyNavStyle dispatches through RalvoZaContext, so it has to come after bridge.init.
        applyNavStyle()
        AppForegroundMonitor.instance.registerLifecycleCallbacks(application)

        AppMethodBeat.o(17662)
    }

    private fun parseGameParams(paramString: String): JSONObject {
        AppMethodBeat.i(17663)
        val data = JSONObject()
        var paramStr = paramString
        try {
            // Everything after the first "url=" is kept undecoded as one value and cut off before
            // the query is parsed, so any "&" or "?" inside the URL isn't treated as a separator.
            if (paramStr.contains("url=")) {
                val pos = paramStr.indexOf("url=")
                if (paramStr.length > pos + 4) {
                    val url = paramStr.substring(pos + 4)
                    data.put("url", url)
                }
                paramStr = paramStr.substring(0, pos)
            }

            val pos = paramStr.indexOf("?")
            if (pos >= 0) {
                val kvs = paramStr.substring(pos + 1)
                if (!android.text.TextUtils.isEmpty(kvs)) {
                    kvs.split("&".toRegex())
                        .toTypedArray()
                        .forEach {
                            val p = it.indexOf("=")
                            // Pairs with an empty key ("=v", p is 0) or an empty value ("k=", p is
                            // the last index) are skipped, and so are pieces with no "="; a
                            // repeated key keeps the last value.
                            if (p > 0 && p < it.length - 1) {
                                val key = Uri.decode(it.substring(0, p))
                                val value = Uri.decode(it.substring(p + 1))
                                data.put(key, value)
                            }
                        }
                }
            }
        } catch (e: Exception) {
            // malformed parameters are ignored
        }

        AppMethodBeat.o(17663)
        return data
    }

    /**
     * On connect, the binder is wrapped, the death recipient is linked, bridgeCallback is
     * registered and the service is handed to RalvoZaContext as its event listener; a
     * RemoteException during these steps is only printed.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            AppMethodBeat.i(17644)
            bridgeService = RalvoZaContextStub.asInterface(service)
            try {
                if (bridgeService != null) {
                    service.linkToDeath(deathRecipient, 0)
                    bridgeService!!.registerCallback(bridgeCallback)
                    RalvoZaContext.getInstance().setEventListener(bridgeService)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            AppMethodBeat.o(17644)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            AppMethodBeat.i(17645)
            Log.i(TAG, "onServiceDisconnected")
            // Once cleared here, reconnectBridge skips rebinding because it acts only on a
            // non-null bridgeService.
            bridgeService = null
            AppMethodBeat.o(17645)
        }
    }

    private fun reconnectBridge() {
        AppMethodBeat.i(17664)
        Log.e(TAG, "binderDied ")
        // Unlinks the recipient from the dead binder before binding again, so the new connection
        // links its own; nothing happens if bridgeService is already null.
        bridgeService?.let {
            it.asBinder().unlinkToDeath(deathRecipient, 0)
            bindService(Intent(this, RalvoZaService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
        AppMethodBeat.o(17664)
    }

    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    var bridgeService: IRalvoZaService? = null

    private fun applyNavStyle() {
        AppMethodBeat.i(17665)
        // With the defaults hideNavBar=1 and statusBarStyle=0 the event carries navBarType
        // "hidden" and statusBarType "dark".
        val event = CocosEvent("ui_setNavType")
        if (hideNavBar == 1) {
            event.addParam("navBarType", "hidden")
        } else {
            event.addParam("navBarType", "default")
        }
        if (1 == statusBarStyle) {
            event.addParam("statusBarType", "light")
        } else if (statusBarStyle == 2) {
            event.addParam("statusBarType", "dark")
        } else {
            event.addParam("statusBarType", "dark")
        }
        RalvoZaContext.getInstance().dispatchEvent(event)
        AppMethodBeat.o(17665)
    }


    /**
     * For gameKey "demo" this returns "<cacheDir>/cocos/demo"; a null gameKey is rendered as the
     * text "null" by the string template.
     */
    override fun home(): String {
        AppMethodBeat.i(17666)
        val path = "${this.cacheDir.absolutePath}/cocos/${gameKey}"
        AppMethodBeat.o(17666)
        return path
    }

    /**
     * Adds a new full-size FrameLayout as the top child of android.R.id.content; each call stacks
     * another layer, and removing it is left to the caller.
     */
    fun createContentLayer(): FrameLayout {
        AppMethodBeat.i(17667)
        val decorView = findViewById<View>(android.R.id.content) as FrameLayout
        val layer = FrameLayout(this@YppGameCocosActivity)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        layer.layoutParams = params
        decorView.addView(layer)
        AppMethodBeat.o(17667)
        return layer
    }

    /**
     * Does nothing before onCreate creates the handler or after onDestroy clears it.
     */
    fun postRunnable(runnable: Runnable) {
        AppMethodBeat.i(17668)
        handler?.post(runnable)
        AppMethodBeat.o(17668)
    }

    fun postRunnableDelayed(runnable: Runnable, delayed: Long) {
        AppMethodBeat.i(17669)
        handler?.postDelayed(runnable, delayed)
        AppMethodBeat.o(17669)
    }

    override fun onDestroy() {
        AppMethodBeat.i(17670)
        super.onDestroy()
        // Pending and delayed runnables are removed before the handler is dropped, so none run
        // after destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        unbindService(serviceConnection)
        // Restores the reward module that onCreate released.
        CocosContext.getRewardModule()?.init(this)
        AppMethodBeat.o(17670)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(17671)
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to each RalvoZaContext listener in index order; the size is read once,
        // so a listener added during the loop isn't called.
        val listeners = RalvoZaContext.getInstance().listeners
        if (listeners.size > 0) {
            val count = listeners.size
            for (i in 0 until count) {
                listeners[i].onActivityResult(requestCode, resultCode, data)
            }
        }
        AppMethodBeat.o(17671)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(17672)
        if (backPressBlocked) {
            AppMethodBeat.o(17672)
            return
        }
        super.onBackPressed()
        AppMethodBeat.o(17672)
    }

    /**
     * Lazily created map from view id to view; a null lookup is stored but counts as a miss, so
     * that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(viewId: Int): View? {
        AppMethodBeat.i(17676)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(17676)
        return view
    }

    /**
     * Must be called after the content views are replaced, or findCachedView keeps returning the
     * old views.
     */
    fun clearViewCache() {
        AppMethodBeat.i(17677)
        viewCache?.clear()
        AppMethodBeat.o(17677)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        const val TAG = "YppGameActivity"
    }
}

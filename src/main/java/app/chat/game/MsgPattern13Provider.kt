/*
 * Binds a UIPattern13Model attachment's rich text into a centered message row that is stretched to
 * full width, and routes taps on that text. bindContent sets the text and installs a click
 * listener. When a tap carries a non-empty action, shouldInterceptAction gets the first chance to
 * consume it. Otherwise a non-empty link is built into an ARouter route and navigated, and any
 * exception is logged rather than thrown. getMessageType reports PATTERN_13 for every message.
 */
package app.chat.game

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.jrich.JRichTextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.entity.UIPattern13Model
import com.velvatra.tg.message.msg.IMMessageBase
import com.velvatra.adapter.BaseViewHolder
import app.log.Logger
import listener.OnMessageListener
import app.message.chat.P2PMessageAdapter

class MsgPattern13Provider(adapter: P2PMessageAdapter, private val eventListener: OnMessageListener) :
    BaseMessageItem(adapter) {

    /**
     * The two layout flags inherited from BaseMessageItem are set once here, so they apply to
     * every row this provider handles.
     */
    init {
        AppMethodBeat.i(25783)
        this.centerAligned = true
        this.stretchToMax = true
        AppMethodBeat.o(25783)
    }

    /**
     * The argument is ignored, so null or any other message still maps to PATTERN_13.
     */
    override fun getMessageType(base: IMMessageBase?): Int {
        return MessageResources.ItemTypes.PATTERN_13
    }

    override fun bindContent(holder: BaseViewHolder?, base: IMMessageBase?, position: Int) {
        AppMethodBeat.i(25777)
        (base?.msgAttachment as? UIPattern13Model)?.run {
            val buriedCode = getBuriedCode()
            (holder?.getView(MessageResources.Ids.PATTERN13_CONTENT) as JRichTextView?)?.let { view ->
                view.setRichText(richText)

                // A new listener object is created on each bind and calls back into this
                // provider's shouldInterceptAction.
                view.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                    // Link taps arrive through onTextClick, so this callback does nothing.
                    override fun onLinkClick(link: String?, action: String?) {}
                    override fun onTextClick(link: String?, action: String?, extra: String?) {
                        AppMethodBeat.i(25766)
                        super.onTextClick(link, action, extra)
                        //过滤Action
                        if (!action.isNullOrEmpty()) {
                            // A true result stops the tap here, before any routing. False lets the
                            // link step below run.
                            if (shouldInterceptAction(action, extra)) {
                                AppMethodBeat.o(25766)
                                return
                            }
                        }
                        //处理路由
                        if (!link.isNullOrEmpty()) {
                            // Any Exception from building or navigating the route is caught and
                            // logged, so a bad link cannot escape the tap handler.
                            try {
                                ARouter.getInstance().build(link).navigation()
                            } catch (e: Exception) {
                                Logger.e("MsgVHPattern13 navigation error $e ")
                            }
                        }
                        AppMethodBeat.o(25766)
                    }

                })
            }
        }
        AppMethodBeat.o(25777)
    }

    fun shouldInterceptAction(action: String, target: String?): Boolean {
        AppMethodBeat.i(25780)
        AppMethodBeat.o(25780)
        return false
    }

    fun getEventListener() = eventListener

}

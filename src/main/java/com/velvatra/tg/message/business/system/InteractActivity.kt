/*
 * onCreate sets the title from the intent extra, wires the adapter and starts one query for at
 * most PAGE_SIZE messages of SESSION_ID. The callback sorts the result by time, newest first, and
 * hands it to the adapter on the UI thread. The unread clear is sent right after the query starts
 * and does not wait for its result. Failures and errors are only logged, so the list stays empty.
 */
package com.velvatra.tg.message.business.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.DateFormatter
import app.log.Logger
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.ResultCallback
import com.velvatra.tg.message.R
import com.velvatra.tg.message.entity.message.BaseTgMessage
import com.velvatra.tg.message.msgdb.MsgDataService

/**
 * The interaction messages (/message/interactMessage): the messages of the system session
 * 80_80000001, newest first, titled with the session's name ("messageTitle"); opening it marks the
 * session read.
 */
class InteractActivity : FragmentActivity() {

    private val adapter = InteractAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interact_message)
        // Without the extra, the title keeps the text set in the layout.
        intent.getStringExtra("messageTitle")?.let { findViewById<TextView>(R.id.tv_interact_title).text = it }
        findViewById<RecyclerView>(R.id.rv_interact).run {
            layoutManager = LinearLayoutManager(this@InteractActivity)
            adapter = this@InteractActivity.adapter
        }
        // Only this first page is ever requested; nothing asks for older messages.
        IMService.getInstance().friendService.queryMessagesPage(SESSION_ID, PAGE_SIZE,
            object : ResultCallback<List<IMessage>> {
                override fun onSuccess(messages: List<IMessage>?) {
                    // A null result becomes an empty list. Example: times 100, 300, 200 show as
                    // 300, 200, 100. The adapter is updated on the UI thread because RecyclerView
                    // must not be changed from other threads.
                    runOnUiThread { adapter.setMessages(messages.orEmpty().sortedByDescending { it.time }) }
                }

                override fun onFailure(code: Int) {
                    Logger.error("InteractActivity queryMessagesPage failed, code = $code")
                }

                override fun onError(cause: Throwable) {
                    Logger.error("InteractActivity queryMessagesPage error = ${cause.message}")
                }
            })
        // The null callback means the outcome of clearing unread is not observed here.
        MsgDataService.getInstance().clearUnread(SESSION_ID, null)
    }

    private class InteractAdapter : RecyclerView.Adapter<InteractAdapter.Holder>() {
        private var messages: List<IMessage> = emptyList()

        /**
         * Each call replaces the whole list and redraws every row.
         */
        fun setMessages(list: List<IMessage>) {
            messages = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_interact_message, parent, false))

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            val attachment = message.attachment
            // Messages with a BaseTgMessage attachment show that attachment's text hint (called
            // with false); all other messages show their plain content.
            holder.content.text = if (attachment is BaseTgMessage<*>) attachment.getTextHint(false) else message.content
            holder.time.text = DateFormatter.formatRelativeDateTime(message.time)
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val content: TextView = view.findViewById(R.id.tv_interact_content)
            val time: TextView = view.findViewById(R.id.tv_interact_time)
        }
    }

    companion object {
        /**
         * One id serves both the message query and the unread clear.
         */
        const val SESSION_ID = "80_80000001"
        private const val PAGE_SIZE = 50
    }
}

/*
 * Bottom bar that inflates its layout and forwards taps on the media and emoji buttons to a single
 * listener. Both constructors wire the same two click handlers. Each handler reads the listener at
 * tap time, so it can be set or replaced after construction.
 */
package com.tg.timeline.plaza.publish.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import com.velvatra.android.luxalbum.widget.IconfontTextView
import app.res.AppResources as ResourceIds

class PlazaPublishBottomView : FrameLayout, LifecycleObserver {

    interface OnBottomItemClickListener {
        fun onMediaItemClick()
        fun onEmojiItemClick()
    }

    /**
     * While this is null, taps on either button are ignored.
     */
    var onBottomItemClickListener: OnBottomItemClickListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.layout_publish_bottom_view, this, true)
        // If the layout lacks this view, no handler is set and the listener never hears of media
        // taps.
        findViewById<IconfontTextView>(ResourceIds.id.itv_publish_add_media)?.let {
            it.setOnClickListener {
                onBottomItemClickListener?.onMediaItemClick()
            }
        }
        findViewById<IconfontTextView>(ResourceIds.id.emojiItem)?.let {
            it.setOnClickListener {
                onBottomItemClickListener?.onEmojiItemClick()
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.layout_publish_bottom_view, this, true)
        findViewById<IconfontTextView>(ResourceIds.id.itv_publish_add_media)?.let {
            it.setOnClickListener {
                onBottomItemClickListener?.onMediaItemClick()
            }
        }
        findViewById<IconfontTextView>(ResourceIds.id.emojiItem)?.let {
            it.setOnClickListener {
                onBottomItemClickListener?.onEmojiItemClick()
            }
        }
    }

    /**
     * 获取表情按钮
     */
    fun getEmojiItem(): IconfontTextView = findViewById(ResourceIds.id.emojiItem)
}

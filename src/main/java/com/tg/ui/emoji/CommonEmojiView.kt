/*
 * Inflates its layout once in init, reads the codes once, and binds a seven-column grid where each
 * cell's picture, description and click all come from the code at its position. The listener is
 * read at click time, so setting it after construction still takes effect.
 */
package com.tg.ui.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mt.R

/**
 * The emoji panel: a grid of the emoji table's pictures and a delete key (ll_delete_emoji). A tap
 * on an emoji tells the listener its code; the delete key tells it "/DEL".
 */
class CommonEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: EmojiSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.common_emoji_view, this, true)
        val codes = EmojiTextHelper.codes(context)
        findViewById<RecyclerView>(R.id.emoji_grid).apply {
            // Seven per row: 30 codes make five rows, the last holding two.
            layoutManager = GridLayoutManager(context, 7)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_emoji_item, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // The codes are fixed when the view is built; a later change to the table is
                    // not picked up.
                    val code = codes[position]
                    (holder.itemView as ImageView).apply {
                        // A code with no image gives an empty cell, which is still clickable.
                        setImageDrawable(EmojiTextHelper.drawable(context, code))
                        contentDescription = code
                        // With no listener set, the tap is ignored.
                        setOnClickListener { listener?.onEmojiSelected(code) }
                    }
                }

                override fun getItemCount(): Int = codes.size
            }
        }
        // The delete key uses the same callback as the emojis, so listeners tell the two apart by
        // the "/DEL" value.
        findViewById<View>(R.id.ll_delete_emoji).setOnClickListener { listener?.onEmojiSelected("/DEL") }
    }

    fun setItemSelectListener(listener: EmojiSelectListener?) {
        this.listener = listener
    }
}

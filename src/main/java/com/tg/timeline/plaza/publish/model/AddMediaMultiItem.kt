/*
 * Pairs an optional payload with its row type so a multi-type adapter list can choose a layout.
 */
package com.tg.timeline.plaza.publish.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

class AddMediaMultiItem<T>(val mItemType:Int?, val data:T?) : MultiItemEntity, Serializable {

    companion object{
        const val TYPE_ITEM_ADDMEDIA_IMAGE = 0
        const val TYPE_ITEM_ADDMEDIA_ADD = 1
        const val TYPE_ITEM_ADDMEDIA_VIDEO = 2
        const val TYPE_ITEM_ADDMEDIA_UNKNOWN = 0xFF
    }

    override fun getItemType(): Int {
        // A null type maps to the unknown constant, so callers always get an Int.
        return mItemType?:TYPE_ITEM_ADDMEDIA_UNKNOWN
    }
}

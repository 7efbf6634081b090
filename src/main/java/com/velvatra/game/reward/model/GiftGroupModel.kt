/*
 * Holds one gift category for the panel, extending PanelGroupModel with the gifts listed under it
 * and a numeric gift type, and can be serialized.
 */
package com.velvatra.game.reward.model

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.emoji.PanelGroupModel

import java.io.Serializable

/**
 * 礼物分类model
 */
class GiftGroupModel : PanelGroupModel(), Serializable {
    /**分类下的礼物详情列表*/
    var gifts: List<GiftModel> = ArrayList()
        set(value) {
            // The setter adds no check, so any list passed in, empty or not, is stored as given.
            AppMethodBeat.i(18478)
            field = value
            AppMethodBeat.o(18478)
        }
    /**礼物类型*/
    var giftType: Int = 0

    init {
        AppMethodBeat.i(18479)
        AppMethodBeat.o(18479)
    }
}

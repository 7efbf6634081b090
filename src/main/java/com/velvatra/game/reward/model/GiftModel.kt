package com.velvatra.game.reward.model

import com.velvatra.game.emoji.PanelItemModel
import java.io.Serializable

/** One gift of a gift group: its id, name, image and price as shown in the panel. */
class GiftModel : PanelItemModel(), Serializable {
    var giftId: String? = null
    var name: String? = null
    var img: String? = null
    var price: String? = null
    var isSelected: Boolean = false
}

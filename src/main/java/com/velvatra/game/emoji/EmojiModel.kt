package com.velvatra.game.emoji

import java.io.Serializable

/** One emoji of an emoji group: its number, image, name and price. */
class EmojiModel : PanelItemModel() {
    var id: String? = null
    var emojiNo: String? = null
    var emojiType: Int = 0
    var name: String? = null
    var img: String? = null
    var gif: String? = null
    var price: String? = null
    var isSelected: Boolean = false
}

/*
 * Describes the whole emoji panel: a balance with its type code and the ordered groups of emojis
 * to display.
 */
package com.velvatra.game.emoji

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 表情面板实体
 */
class EmojiPanelData : Serializable {

    var balance: Int = 0

    var balanceType: Int = 0

    var gameGroupEmojiList: MutableList<EmojiGroupModel> = ArrayList()
        set(_gameGroupEmojiList) {
            AppMethodBeat.i(16910);
            field = _gameGroupEmojiList
            AppMethodBeat.o(16910);
        }

}

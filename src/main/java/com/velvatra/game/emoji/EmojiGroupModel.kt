/*
 * Describes one emoji group: the inherited id and name, plus an emoji type code and the emojis
 * shown in that group.
 */
package com.velvatra.game.emoji

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 表情分组
 */
class EmojiGroupModel : PanelGroupModel(), Serializable {

    var emojiType: Int = 0

    var emojiList: MutableList<EmojiModel> = ArrayList()
        set(_emojiList) {
            AppMethodBeat.i(16837);
            field = _emojiList
            AppMethodBeat.o(16837);
        }

    }

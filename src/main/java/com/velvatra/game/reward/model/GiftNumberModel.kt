/*
 * Describes one selectable gift quantity with a display text and a tag image, built either empty
 * or from all three values at once.
 */
package com.velvatra.game.reward.model

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

class GiftNumberModel : Serializable {
    var number: Int = 0//数量
    /**描述*/
    var depict: String = ""
        set(value) {
            AppMethodBeat.i(18484)
            field = value
            AppMethodBeat.o(18484)
        }
    /**图片*/
    var tagImg: String = ""
        set(value) {
            AppMethodBeat.i(18485)
            field = value
            AppMethodBeat.o(18485)
        }

    /**
     * Leaves number at 0 and both strings empty.
     */
    constructor()

    /**
     * Assigning through the properties runs the depict and tagImg setters, so their own
     * AppMethodBeat pairs nest inside this one.
     */
    constructor(cNumber: Int, cDepict: String, cTagImg: String) {
        AppMethodBeat.i(18486)
        number = cNumber
        depict = cDepict
        tagImg = cTagImg
        AppMethodBeat.o(18486)
    }
}

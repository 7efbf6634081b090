/*
 * Base for panel groups, holding a numeric id and a display name that defaults to an empty string.
 */
package com.velvatra.game.emoji

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

open class PanelGroupModel : Serializable {

    var groupId: Int = 0

    var groupName : String = ""
        set(_groupName) {
                AppMethodBeat.i(16982);
                field = _groupName
                AppMethodBeat.o(16982);
            }

}

/*
 * Wraps a nullable, mutable list of GameInfo entries in a serializable holder.
 */
package com.velvatra.sona.data.entity

import com.velvatra.sona.plugin.entity.GameInfo
import java.io.Serializable

class GameInfoResponse : Serializable {
    var list: MutableList<GameInfo>? = null
}

/*
 * Serializable holder for notification strings and a nullable red-dot type code.
 */
package com.velvatra.game.puzzle.model

import java.io.Serializable

class PictureNotification : Serializable{
    var notifications: List<String>? = null
    var redDotType: Int? = null
}

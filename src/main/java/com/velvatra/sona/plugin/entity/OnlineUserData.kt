/*
 * Groups a list of online users with an end flag, false by default, and an anchor string that
 * starts as "0".
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

class OnlineUserData : Serializable {

    var end: Boolean = false
    var anchor: String? = "0"
    var list: MutableList<OnlineUserEntity>? = null

}

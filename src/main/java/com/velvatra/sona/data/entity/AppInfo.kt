package com.velvatra.sona.data.entity

import java.io.Serializable

/** RTC app credentials of a room's stream config: the app id and its comma-separated sign bytes. */
class AppInfo : Serializable {
    var appId: Long = 0
    var appSign: String? = null
}

package com.velvatra.cylara.entity

import java.io.Serializable

/** Answer of the openId exchange: the user's stream id in the room. */
class UserInfoDto : Serializable {
    var streamId: String? = null
}

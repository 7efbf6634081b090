/*
 * Receives online user data and coded user events with messages.
 */
package com.velvatra.sona.plugin.internal

import com.velvatra.sona.plugin.entity.OnlineUserData

interface OnlineUserListener {

    fun onOnlineUserData(data: OnlineUserData)

    fun onUserEvent(code: Int, message: String)

}

/*
 * Holds the current user's data in one process-wide instance, which is built lazily under a lock
 * on first access. Reads return null until setUserData is called.
 */
package com.velvatra.sona.driver

import com.velvatra.sona.data.entity.UserData
import kotlin.LazyThreadSafetyMode

class UserDataInstance private constructor() {

    private var currentUserData: UserData? = null

    val userData: UserData?
        get() = currentUserData

    fun setUserData(userData: UserData) {
        currentUserData = userData
    }

    companion object {
        @JvmStatic
        val instance: UserDataInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserDataInstance()
        }
    }
}

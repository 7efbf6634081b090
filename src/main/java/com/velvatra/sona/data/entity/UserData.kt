/*
 * Holds a user's ids, nickname and avatar; every field may be null.
 */
package com.velvatra.sona.data.entity

data class UserData(var uid: String?,
                var accId: String?,
                var nickname: String?,
                var avatar: String?)

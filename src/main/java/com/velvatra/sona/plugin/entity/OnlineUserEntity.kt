/*
 * Serializable pair of a nullable user id and an integer role.
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

class OnlineUserEntity(var uid: String?, var role: Int) : Serializable

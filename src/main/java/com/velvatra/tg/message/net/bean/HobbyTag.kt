/*
 * Serializable, mutable tag with an optional name and bold flag, both null by default.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class HobbyTag(
    var name: String? = null,
    var bold: Boolean? = null
) : Serializable

/*
 * Paging request whose defaults are an empty anchor and a page size of 10.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class InteractMessageRequest(
    val anchor: String = "",
    val pageSize: Int = 10
) : Serializable

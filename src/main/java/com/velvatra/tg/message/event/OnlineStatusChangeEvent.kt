/*
 * Serializable event carrying an optional status string, which is null by default.
 */
package com.velvatra.tg.message.event

import java.io.Serializable

data class OnlineStatusChangeEvent(val event: String? = null): Serializable

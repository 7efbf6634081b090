/*
 * Serializable, immutable holder of business, message and template identifiers.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class BusinessData(
        val businessCode: String,
        val businessId: String,
        val messageId: String,
        val templateId: String): Serializable

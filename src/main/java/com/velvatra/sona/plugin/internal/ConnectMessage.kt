package com.velvatra.sona.plugin.internal

import org.json.JSONObject

/**
 * A room message to send through ConnectPlugin: type 100 is text, 101 custom JSON; other types
 * carry a file that is uploaded first.
 */
class ConnectMessage(val type: Int, val message: String?, val attach: String?, val file: String? = null) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = ConnectMessage(101, json.toString(), null)

        @JvmStatic
        fun fromText(text: String, target: String?) = ConnectMessage(100, text, target)

        @JvmStatic
        fun create(text: String?, attach: String?) = ConnectMessage(100, text, attach)
    }
}

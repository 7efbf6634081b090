/*
 * Wraps a thread-safe map of string pairs; obtain builds an instance whose map holds exactly one
 * key and value.
 */
package com.elralix.net.retrofit.modify

import java.util.concurrent.ConcurrentHashMap

data class ModifyModel(val map: ConcurrentHashMap<String, String>) {

    companion object {
        fun obtain(key: String, value: String): ModifyModel {
            val map = ConcurrentHashMap<String, String>()
            map[key] = value
            return ModifyModel(map)
        }
    }
}

/*
 * Stores one pending key/value change per URL in a shared concurrent map; calling again for a URL
 * replaces its earlier change.
 */
package com.elralix.net.retrofit.modify

import java.util.concurrent.ConcurrentHashMap

object BodyModifyInterceptorManager {

    val modifyDataMap: ConcurrentHashMap<String, ModifyModel> = ConcurrentHashMap()

    fun nextRequestModify(url: String, key: String, value: String) {
        modifyDataMap[url] = ModifyModel.obtain(key, value)
    }
}

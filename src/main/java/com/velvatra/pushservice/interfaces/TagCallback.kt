package com.velvatra.pushservice.interfaces

/**
 * Same shape as AliasCallback; the parameter is named alias even though this reports a tag.
 */
interface TagCallback {

    fun onResult(alias: String?)
}

/*
 * Functional callback taking one nullable string; same shape as AliasCallback, but a lambda can
 * implement it.
 */
package com.velvatra.pushservice.interfaces

fun interface TagCallback {

    fun onResult(alias: String?)
}

/*
 * Functional callback carrying an integer result code and optional text, so a Kotlin lambda can
 * implement it.
 */
package com.velvatra.pushservice.interfaces

fun interface ResultCallback {

    fun onResult(resultCode: Int, resultContent: String?)
}

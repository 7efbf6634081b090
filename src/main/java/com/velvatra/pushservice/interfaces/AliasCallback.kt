/*
 * Single-method callback that receives an alias string, which may be null.
 */
package com.velvatra.pushservice.interfaces

interface AliasCallback{

    fun onResult(alias: String?)
}

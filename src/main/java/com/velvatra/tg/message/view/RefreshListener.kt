/*
 * Single callback, taking no arguments, that signals a refresh.
 */
package com.velvatra.tg.message.view

interface RefreshListener {
    fun onRefresh ()
}

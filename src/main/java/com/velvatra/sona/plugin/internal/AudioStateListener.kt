/*
 * Callback for audio state codes, optionally with a text reason.
 */
package com.velvatra.sona.plugin.internal

interface AudioStateListener {
    fun onStateChanged(state: Int)
    fun onStateChangedWithReason(state: Int, reason: String)
}

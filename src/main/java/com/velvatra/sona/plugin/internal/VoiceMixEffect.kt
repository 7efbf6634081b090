/*
 * Immutable holder of four integer voice mix settings, compared by value.
 */
package com.velvatra.sona.plugin.internal

data class VoiceMixEffect(
        val sound: Int,
        val equalizer: Int,
        val effect: Int,
        val reverb: Int
)

/*
 * Wraps raw mixed audio bytes; data class equality compares the array by reference, not contents.
 */
package com.velvatra.sona.component.audio

data class AudioMixBuffer(val buffer: ByteArray)

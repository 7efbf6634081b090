/*
 * Transforms arrays of 16-bit samples into a result array, with an adjustable gain setting.
 */
package com.velvatra.sona.component.audio

interface AudioProcessor {

    fun setGain(gain: Float)

    fun process(samples: ShortArray): ShortArray
}

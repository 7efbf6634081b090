/*
 * Wraps TfNoiseSuppression as an AudioProcessor. createSuppressor must run before process, setGain
 * or release, because the suppressor is a lateinit field and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.velvatra.sona.component.internel.audio

import android.app.Application
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioProcessor
import com.elralix.noisesuppression.TfNoiseSuppression

internal class NoiseSuppressionAudioProcessor(private val application: Application) : AudioProcessor {

    private lateinit var tfNoiseSuppressor: TfNoiseSuppression

    fun createSuppressor() {
        AppMethodBeat.i(5972)
        tfNoiseSuppressor = TfNoiseSuppression(application)
        AppMethodBeat.o(5972)
    }

    fun release() {
        AppMethodBeat.i(5973)
        tfNoiseSuppressor.release()
        AppMethodBeat.o(5973)
    }

    override fun process(buffer: ShortArray): ShortArray {
        AppMethodBeat.i(5974)
        // The array returned by the suppressor is handed back as the processed buffer.
        val result = tfNoiseSuppressor.process(buffer)
        AppMethodBeat.o(5974)
        return result
    }

    override fun setGain(gain: Float) {
        AppMethodBeat.i(5975)
        // The gain is passed unchanged as the suppressor's origin-sound weight ratio.
        tfNoiseSuppressor.setOriginSoundWeightRatio(gain)
        AppMethodBeat.o(5975)
    }

}

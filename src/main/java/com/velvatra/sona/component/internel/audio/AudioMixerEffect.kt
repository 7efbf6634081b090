/*
 * Applies voice effects to raw PCM audio through the shared native IAudioMixer. initMixer sets the
 * mixer up and releaseMixer tears it down, while onMix drives that same mixer on each buffer it is
 * handed and rewrites the buffer with the result.
 */
package com.velvatra.sona.component.internel.audio

import com.app.audio.IAudioMixer
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioMixBuffer
import com.velvatra.sona.component.audio.AudioMixListener
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import pcm.PcmConverter

class AudioMixerEffect : AudioMixListener {

  fun initMixer() {
    AppMethodBeat.i(5980);
    IAudioMixer.init(2, 2, 2, 44100, 441, 2)
    AppMethodBeat.o(5980);
  }

  fun releaseMixer() {
    AppMethodBeat.i(5981);
    IAudioMixer.unInit()
    AppMethodBeat.o(5981);
  }

  override fun onMix(voiceMixEffect: VoiceMixEffect?, mixBuffer: AudioMixBuffer?) {
    AppMethodBeat.i(5982);
    // With either input missing, effects are switched off so settings from an earlier buffer do
    // not linger, and the buffer is left unchanged.
    if (mixBuffer == null || voiceMixEffect == null) {
      IAudioMixer.enableAudioEffect(false)
      IAudioMixer.enableSoundTouch(false)
      AppMethodBeat.o(5982);
      return
    }
    IAudioMixer.enableAudioEffect(true)
    IAudioMixer.enableSoundTouch(true)
    IAudioMixer.setSoundTouch(voiceMixEffect.sound)
    IAudioMixer.setReverbEffect(voiceMixEffect.reverb)
    IAudioMixer.setUserDefinedEffect(voiceMixEffect.effect)
    IAudioMixer.setEqualizerEffect(voiceMixEffect.equalizer)
    val inData = PcmConverter.bytesToShorts(mixBuffer.buffer)
    // Byte count shifted right by one gives the 16-bit sample count, e.g. 1764 bytes become 882
    // shorts.
    val inOut1 = ShortArray(mixBuffer.buffer.size shr 1)
    val inOut2 = ShortArray(mixBuffer.buffer.size shr 1)
    val outData = ShortArray(mixBuffer.buffer.size shr 1)
    val inOut3 = ShortArray(mixBuffer.buffer.size shr 1)
    // processed samples land in outData and are written back into the buffer
    IAudioMixer.process(inData, inOut1, inOut2, outData, inOut3)
    // Writing into the caller's own byte array makes the effect visible in place.
    PcmConverter.shortsToBytesInto(outData, mixBuffer.buffer)
    AppMethodBeat.o(5982);
  }
}

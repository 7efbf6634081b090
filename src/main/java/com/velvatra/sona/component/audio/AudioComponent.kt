package com.velvatra.sona.component.audio

import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ResultCallback

/** The room's voice component: publishes the local stream and plays the others' streams. */
abstract class AudioComponent : BaseComponent() {
    /** The others' streams in the room. */
    abstract val streams: List<StreamInfo2>

    abstract fun publish(start: Boolean, callback: ResultCallback?)

    abstract fun setMicEnabled(enabled: Boolean, callback: ResultCallback?)

    abstract fun play(streamId: String, play: Boolean, callback: ResultCallback?)

    abstract fun setStreamMuted(streamId: String, muted: Boolean, callback: ResultCallback?)

    /** Applies a voice effect to the mixed audio frames. */
    abstract val audioMixer: AudioMixListener?

    /** Suppresses noise in recorded samples. */
    abstract val audioNoiseSuppressor: AudioProcessor?

    /** Mutes or unmutes every stream played. */
    abstract fun setMuted(muted: Boolean, callback: ResultCallback?)
}

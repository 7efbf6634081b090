package com.velvatra.sona.component.audio

import com.velvatra.sona.component.BaseComponent

/** The room's voice component: publishes the local stream and plays the others' streams. */
abstract class AudioComponent : BaseComponent()

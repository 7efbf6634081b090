package com.velvatra.sona.component.internel.audio

/** Base of an RTC engine's room audio component; its helpers read room data and report through it. */
abstract class AudioComponentWrapper : com.velvatra.sona.component.audio.AudioComponent()

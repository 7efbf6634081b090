package com.velvatra.sona.component.internel.audio

/** How a room's voice is pulled: one mixed stream, each member's stream, or the mixed stream through the media player. */
enum class AudioSession {
  MIX, MULTI, MIX_BX
}

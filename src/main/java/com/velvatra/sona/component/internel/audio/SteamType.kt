package com.velvatra.sona.component.internel.audio

/**
 * Which streams a StreamSetter call sets or a StreamProvider call reads: the remote list, the mixed
 * stream, the local (published) stream; AREMOTE adds to and DREMOTE removes from the remote list.
 */
enum class SteamType {
  REMOTE, MIX, LOCAL, AREMOTE, DREMOTE
}

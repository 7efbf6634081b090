/*
 * Keeps the last stream info for three slots: a remote list, a local stream and a mix stream.
 * setStream writes the slots and getStream reads them. AREMOTE and DREMOTE edit the remote list
 * instead of replacing it, so several calls build it up.
 */
package com.velvatra.sona.component.internel.audio

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.StreamInfo2

open class StreamHolder : StreamProvider, StreamSetter {

  private var remoteComponents: MutableList<StreamInfo2>? = null
  private var localComponent: StreamInfo2? = null
  private var mixComponent: StreamInfo2? = null

  override fun setStream(type: SteamType, o: Any?) {
    AppMethodBeat.i(5990);
    when (type) {
      // A value of the wrong type is stored as null, which clears the slot.
      SteamType.REMOTE -> { remoteComponents = o as? MutableList<StreamInfo2> }
      SteamType.MIX ->  { mixComponent = o as? StreamInfo2 }
      SteamType.LOCAL -> { localComponent = o as? StreamInfo2 }
      SteamType.AREMOTE -> {
        val remotes = o as? MutableList<StreamInfo2>
        if (remotes != null) {
          // The list is created lazily, so a first AREMOTE with [a, b] yields [a, b].
          if (remoteComponents == null) {
            remoteComponents = ArrayList()
          }
          remoteComponents?.addAll(remotes)
        }
      }
      SteamType.DREMOTE -> {
        val remotes = o as? MutableList<StreamInfo2>
        if (remotes != null) {
          // DREMOTE on an empty slot leaves an empty list, so getStream(REMOTE) returns an empty
          // list rather than null.
          if (remoteComponents == null) {
            remoteComponents = ArrayList()
          }
          remoteComponents?.removeAll(remotes)
        }
      }
      else -> {}
    }
    AppMethodBeat.o(5990);
  }

  override fun getStream(type: SteamType): Any? {
    AppMethodBeat.i(5991);
    // The stored list itself is returned, so later AREMOTE and DREMOTE calls change what earlier
    // callers hold. AREMOTE and DREMOTE read back as null.
    val _return =  when (type) {
      SteamType.REMOTE -> remoteComponents
      SteamType.MIX -> mixComponent
      SteamType.LOCAL -> localComponent
      else -> null
    }
    AppMethodBeat.o(5991);
    return _return
  }
}

/*
 * Declares writing an untyped value by SteamType, which StreamHolder implements.
 */
package com.velvatra.sona.component.internel.audio

interface StreamSetter {
  fun setStream(type: SteamType, o: Any?)
}

/*
 * Declares reading an untyped value by SteamType, which StreamHolder implements.
 */
package com.velvatra.sona.component.internel.audio

interface StreamProvider {
  fun getStream(type: SteamType): Any?
}

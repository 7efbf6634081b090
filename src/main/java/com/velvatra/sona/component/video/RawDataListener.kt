/*
 * Receives raw bytes through a single callback, with the length passed separately.
 */
package com.velvatra.sona.component.video

interface RawDataListener {


    fun onData(data: ByteArray, length: Int)

}

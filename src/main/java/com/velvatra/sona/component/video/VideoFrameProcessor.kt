/*
 * Single-method hook that receives a raw media buffer with its size and returns a processed
 * buffer.
 */
package com.velvatra.sona.component.video

import java.nio.ByteBuffer

interface VideoFrameProcessor {
    fun processFrame(buffer: ByteBuffer?, size: Int): ByteBuffer?
}

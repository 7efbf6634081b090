package pcm

import app.util3.intoBytes
import app.util3.shorts

/** 16-bit little-endian PCM between bytes and samples, through app.util3's ShortByteConvert. */
object PcmConverter {
    @JvmStatic
    fun bytesToShorts(bytes: ByteArray): ShortArray = bytes.shorts()

    /** Writes the samples over the start of the given buffer. */
    @JvmStatic
    fun shortsToBytesInto(shorts: ShortArray, bytes: ByteArray) = shorts.intoBytes(bytes)
}

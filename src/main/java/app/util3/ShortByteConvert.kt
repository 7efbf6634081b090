/*
 * Converts between 16-bit values and bytes in little-endian order: 0x1234 becomes 0x34 then 0x12,
 * and back again. intoBytes needs a target at least twice the array's length. shorts drops a
 * trailing odd byte.
 */
package app.util3

fun ShortArray.bytes(): ByteArray {
    val ret = ByteArray(this.size * 2)
    this.forEachIndexed { index, value ->
        ret[index * 2] = (value).toByte()
        ret[index * 2 + 1] = (value.toInt() shr 8).toByte()
    }
    return ret
}

fun ShortArray.intoBytes(byteArray: ByteArray) {
    this.forEachIndexed { index, value ->
        byteArray[index * 2] = (value).toByte()
        byteArray[index * 2 + 1] = (value.toInt() shr 8).toByte()
    }
}

fun ByteArray.shorts(): ShortArray {
    val len = this.size / 2
    val ret = ShortArray(len)
    for (i in 0 until len) {
        ret[i] = ((this[i * 2].toInt() and 0xFF) + (this[i * 2 + 1].toInt() shl 8)).toShort()
    }
    return ret
}

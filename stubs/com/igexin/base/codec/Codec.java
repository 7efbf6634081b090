// Stand-in for the GeTui push SDK (not served): the codec of stored message blobs. The stand-in's store
// keeps a message's info as plain UTF-8 JSON bytes, so decoding hands them back as they are.
package com.igexin.base.codec;

public final class Codec {
    private Codec() {
    }

    public static byte[] decode(byte[] data) {
        return data;
    }
}

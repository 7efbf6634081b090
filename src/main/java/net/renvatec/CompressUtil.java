/*
 * Compresses and decompresses whole byte arrays in zlib format, using java.util.zip streams that
 * write into an in-memory buffer; inflate reverses deflate.
 */
package net.renvatec;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

public class CompressUtil {
    public static byte[] deflate(byte[] bArr) throws IOException {
        AppMethodBeat.i(21761);
        ByteArrayOutputStream outPut = new ByteArrayOutputStream(bArr.length);
        DeflaterOutputStream dos = new DeflaterOutputStream(outPut);
        dos.write(bArr);
        // close finishes the compressed stream and flushes its tail, so reading the buffer before
        // close would give truncated output.
        dos.close();
        byte[] compressed = outPut.toByteArray();
        AppMethodBeat.o(21761);
        return compressed;
    }

    public static byte[] inflate(byte[] bArr) throws IOException {
        AppMethodBeat.i(21764);
        ByteArrayOutputStream outPut = new ByteArrayOutputStream(bArr.length);
        InflaterOutputStream inf = new InflaterOutputStream(outPut);
        // Input that is not valid zlib data makes write or close throw an IOException.
        inf.write(bArr);
        inf.close();
        byte[] decompressed = outPut.toByteArray();
        AppMethodBeat.o(21764);
        return decompressed;
    }
}

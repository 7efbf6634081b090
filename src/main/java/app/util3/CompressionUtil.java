/*
 * Compresses and decompresses byte arrays in the zlib format of the java.util.zip deflater and
 * inflater streams, and turns a Base64 string of compressed data back into text.
 */
package app.util3;

import android.util.Base64;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

/**
 * @描述 压缩解压缩工具
 */
public class CompressionUtil {
    /**
     * 压缩
     */
    public static byte[] deflate(byte[] input) {
        AppMethodBeat.i(13690);
        // The input length only sets the buffer's starting capacity; the buffer grows as needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(input.length);
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(outputStream);
        try {
            deflaterOutputStream.write(input);
            // close finishes the deflate stream and writes its trailer; reading the buffer before
            // close would give incomplete data.
            deflaterOutputStream.close();
        } catch (IOException e) {
            // On an IOException the stack trace is printed, and whatever bytes were written so far
            // are returned.
            e.printStackTrace();
        }
        byte[] byteArray = outputStream.toByteArray();
        AppMethodBeat.o(13690);
        return byteArray;
    }

    /**
     * 解压
     */
    public static byte[] inflate(byte[] input) {
        AppMethodBeat.i(13692);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(input.length);
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(outputStream);
        try {
            inflaterOutputStream.write(input);
            // Malformed input raises a ZipException, which is an IOException, so the caller gets
            // partial output instead of an exception.
            inflaterOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] byteArray = outputStream.toByteArray();
        AppMethodBeat.o(13692);
        return byteArray;
    }

    public static String decompressBase64(String base64) {
        AppMethodBeat.i(13694);
        byte[] decode = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        // The inflated bytes become a String in the platform's default charset.
        String s = new String(CompressionUtil.inflate(decode));
        AppMethodBeat.o(13694);
        return s;
    }

}

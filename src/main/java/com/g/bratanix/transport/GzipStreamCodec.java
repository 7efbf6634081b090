/*
 * Wraps HTTP body streams so outgoing data is gzip-compressed and then AES-encrypted, and incoming
 * data is AES-decrypted and then gunzipped. If either wrapper cannot be built, the raw stream is
 * returned and the body passes through unchanged.
 */
package com.g.bratanix.transport;

import com.g.bratanix.http.StreamWrapper;
import com.g.bratanix.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipStreamCodec  extends StreamWrapper {
    @Override
    protected InputStream wrapInputStream(InputStream inputStream) {
        InputStream ins = inputStream;
        GZIPInputStream gin = null;
        try{
            // GZIPInputStream reads the gzip header in its constructor, so an unreadable header
            // also falls back to the raw stream.
            gin = new GZIPInputStream(AesCipher.createDecryptStream(ins));
        }catch (Exception e){
            Logger.e(e);
            gin = null;
        }
        return gin == null ? inputStream : gin;
    }

    @Override
    protected OutputStream wrapOutputStream(OutputStream outputStream) {
        OutputStream outs = outputStream;
        GZIPOutputStream gout = null;
        try{
            gout = new GZIPOutputStream(AesCipher.createEncryptStream(outs));
        }catch (Exception e){
            Logger.e(e);
            gout = null;
        }
        return gout == null ? outputStream : gout;
    }
}

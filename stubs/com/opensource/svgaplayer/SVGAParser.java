/*
 * Reads only the zlib-deflated protobuf form of a movie; a zip-packed 1.x movie, which the SVGA
 * player also opens, fails to inflate here and ends in onError.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

/**
 * Stand-in for the SVGA player (not served): reads a version-2 movie (a zlib-deflated protobuf
 * MovieEntity) and takes only its params (field 2: fps = 3, frames = 4); images and sprites are
 * not read, as nothing renders them. Parsing runs off the main thread; the answer comes on it.
 */
public class SVGAParser {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), callback);
    }

    /** The stream is read to its end and closed; this stand-in keeps no cache, so cacheKey is not used. */
    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        // closeInputStream is ignored: the try-with-resources in decode always closes the stream,
        // whereas the SVGA player closes it only when this flag is true.
        decode(() -> in, callback);
    }

    private void decode(Callable<InputStream> source, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.call()) {
                entity = parse(in);
            } catch (Exception e) {
                entity = null;
            }
            SVGAVideoEntity result = entity;
            main.post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    static SVGAVideoEntity parse(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InflaterInputStream inflater = new InflaterInputStream(in)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = inflater.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        byte[] movie = out.toByteArray();
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long key = varint(movie, pos);
            int field = (int) (key >>> 3);
            int type = (int) (key & 7);
            if (field == 2 && type == 2) {
                int end = (int) varint(movie, pos) + pos[0];
                int fps = 0;
                int frames = 0;
                while (pos[0] < end) {
                    long k = varint(movie, pos);
                    if ((k & 7) == 0) {
                        long v = varint(movie, pos);
                        if ((k >>> 3) == 3) fps = (int) v;
                        if ((k >>> 3) == 4) frames = (int) v;
                    } else {
                        skip(movie, pos, (int) (k & 7));
                    }
                }
                return new SVGAVideoEntity(fps, frames);
            }
            skip(movie, pos, type);
        }
        throw new java.io.IOException("no movie params");
    }

    private static long varint(byte[] b, int[] pos) throws java.io.IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) throw new java.io.IOException("truncated");
            int c = b[pos[0]++];
            value |= (long) (c & 0x7f) << shift;
            if ((c & 0x80) == 0) return value;
        }
        throw new java.io.IOException("bad varint");
    }

    private static void skip(byte[] b, int[] pos, int type) throws java.io.IOException {
        switch (type) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: pos[0] += (int) varint(b, pos); break;
            case 5: pos[0] += 4; break;
            default: throw new java.io.IOException("bad wire type " + type);
        }
    }
}

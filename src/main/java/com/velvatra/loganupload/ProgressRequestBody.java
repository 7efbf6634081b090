/*
 * Wraps another RequestBody so upload progress can be observed; content type and length come from
 * the delegate. writeTo routes the delegate's bytes through a counting ForwardingSink. Each chunk
 * written adds to a running total and schedules a ProgressListener call on the Android main thread
 * through RxJava, while the write itself stays on the caller's thread.
 */
package com.velvatra.loganupload;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;


class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody responseBody, ProgressListener listener) {
        delegate = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        AppMethodBeat.i(7642);
        MediaType mediaType = delegate.contentType();
        AppMethodBeat.o(7642);
        return mediaType;
    }

    @Override
    public long contentLength() throws IOException {
        AppMethodBeat.i(7643);
        long contentLength = delegate.contentLength();
        AppMethodBeat.o(7643);
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        AppMethodBeat.i(7644);
        // The buffered wrapper is created on the first writeTo and kept in a field, so later calls
        // write through it rather than through the sink they are given.
        if (bufferedSink == null) {
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        delegate.writeTo(bufferedSink);
        // Flush pushes bytes still held in the buffer into the wrapped sink, so both the counter
        // and the real sink have everything when writeTo returns.
        bufferedSink.flush();
        AppMethodBeat.o(7644);
    }

    private Sink wrapSink(Sink sink) {
        AppMethodBeat.i(7645);
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                AppMethodBeat.i(7641);
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Length is fetched lazily on the first write and again while it is 0; an unknown
                // length of -1 is kept as is.
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                // Example: a 17384-byte body written as 8192, 8192 and 1000 bytes schedules three
                // callbacks. publishProgress reads bytesWritten when it runs, not the emitted
                // value, so a late callback may show a larger count.
                Observable.just(bytesWritten)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                AppMethodBeat.i(7640);
                                publishProgress((Long)o);
                                AppMethodBeat.o(7640);
                            }

                            public void publishProgress(Long size) throws Exception {
                                AppMethodBeat.i(7639);
                                if (listener != null) {
                                    listener.onProgress(bytesWritten, totalLength);
                                }
                                AppMethodBeat.o(7639);
                            }
                        });
                AppMethodBeat.o(7641);
            }
        };
        AppMethodBeat.o(7645);
        return forwardingSink;
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes);
    }
}

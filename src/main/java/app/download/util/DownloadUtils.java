/*
 * Shared download helpers: an executor that runs work on the main thread, two ways to stream an
 * OkHttp response body into a file, and the choice of a base download directory. DownloadTask uses
 * the executor to deliver its callbacks. saveBodyToFile passes failures on to its caller, whereas
 * saveBodyWithCallback catches exceptions and still calls onFinish afterwards.
 */
package app.download.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import app.download.callback.PathListener;

import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadUtils {
    /**
     * Posts each runnable to a Handler on the main looper, so tasks run later on the UI thread in
     * the order posted, never inline on the caller's thread.
     */
    public static final Executor mainExecutor;

    static {
        AppMethodBeat.i(1650);
        mainExecutor = new Executor() {
            private final Handler handler;

            {
                AppMethodBeat.i(1641);
                this.handler = new Handler(Looper.getMainLooper());
                AppMethodBeat.o(1641);
            }

            @Override // java.util.concurrent.Executor
            public void execute(Runnable runnable) {
                AppMethodBeat.i(1643);
                this.handler.post(runnable);
                AppMethodBeat.o(1643);
            }
        };
        AppMethodBeat.o(1650);
    }

    /**
     * Copies the body in 2048-byte chunks, creating dirPath if it is absent and overwriting any
     * existing file. On any Throwable, both streams are closed, close failures are only printed,
     * and the original throwable is rethrown. On success the same closes run after the flush.
     */
    public static void saveBodyToFile(Response response, String dirPath, String fileName) throws IOException {
        AppMethodBeat.i(1645);
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.body().byteStream();
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, fileName);
            fileOutputStream = new FileOutputStream(file2);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            AppMethodBeat.o(1645);
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileOutputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        AppMethodBeat.o(1645);
    }

    public static String getDownloadDirectory(Context context) {
        AppMethodBeat.i(1647);
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When external storage is mounted,
        // the first app-specific external files directory is used; otherwise the app's internal
        // files directory is.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String absolutePath = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), (String) null)[0].getAbsolutePath();
            AppMethodBeat.o(1647);
            return absolutePath;
        }
        String absolutePath2 = context.getApplicationContext().getFilesDir().getAbsolutePath();
        AppMethodBeat.o(1647);
        return absolutePath2;
    }

    /**
     * Streams the body through Okio in reads of up to 8192 bytes, emitting after each one so the
     * buffer holds at most one read. onStart gets the absolute path before the sink opens, and
     * onFinish gets the same path in finally. Because an exception is only printed, onFinish by
     * itself does not mean the file is complete.
     */
    public static void saveBodyWithCallback(Response response, String dirPath, String fileName, PathListener pathListener) {
        AppMethodBeat.i(1649);
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, fileName);
        BufferedSink bufferedSink = null;
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = response.body().source();
            pathListener.onStart(file2.getAbsolutePath());
            bufferedSink = Okio.buffer(Okio.sink(file2));
            Buffer buffer = bufferedSink.buffer();
            // read returns -1 at the end of the stream; emit writes the bytes buffered so far to
            // the file.
            while (bufferedSource.read(buffer, 8192) != -1L) {
                bufferedSink.emit();
            }
            bufferedSink.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(bufferedSink);
            Util.closeQuietly(bufferedSource);
            pathListener.onFinish(file2.getAbsolutePath());
            AppMethodBeat.o(1649);
        }
    }
}

/*
 * Lazily creates one shared logger that sends each message to Android's Log at the matching level
 * and then to writeLog. writeLog appends a timestamped line to a BufferedWriter when one is set. A
 * ReentrantLock serialises these file writes, and a caller that cannot take the lock within one
 * second skips the file write, while the Log call has already been made.
 */
package android.slkmedia.mediaplayer;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaLog {


    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    private static final char ERROR = 'e';

    /**
     * Guards bw, so lines written from different threads do not interleave.
     */
    private Lock mMediaLogLock = null;
    private String mLogDir = null;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside the lock in writeLog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private Date date = new Date();
    private FileOutputStream fos = null;
    private BufferedWriter bw = null;

    //懒汉式单例模式
    //内部volatile关键字修饰，确保uniqueInstance被初始化时，内存可见
    private volatile static MediaLog uniqueInstance = null;

    public static MediaLog getInstance() {
        //内外两次判空，提高并发性能
        if (uniqueInstance == null) {
            synchronized (MediaLog.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MediaLog();
                }
            }
        }
        return uniqueInstance;
    }

    private MediaLog() {
        mMediaLogLock = new ReentrantLock();
        mLogDir = null;
    }


    public void writeLog(final char kind, String tag, String message) {
        //最多等待1秒获取锁，获取不到则不写文件
        try {
            if (mMediaLogLock.tryLock(1000, TimeUnit.MILLISECONDS)) {
                if (bw != null) {
                    try {
                        // Fields are separated by single spaces; for example, kind 'w', tag
                        // "Player" and message "retry" produce the formatted time followed by " w
                        // Player retry" and a newline.
                        String str = dateFormat.format(date) + " " + kind + " " + tag + " " + message + "\n";
                        bw.write(str);
                        // Flushing after each line puts it in the file at once; IOException is
                        // swallowed, so a failing file does not reach the caller.
                        bw.flush();
                    } catch (IOException e) {
                    }
                }
                // An interrupt while waiting for the lock drops only the file write; the Log
                // output from v, d, i, w or e is unaffected.
                mMediaLogLock.unlock();
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Each level method logs to Android Log first, so the message appears there even when the file
     * write is skipped.
     */
    public void v(final String tag, final String message) {
        Log.v(tag, message);
        writeLog(VERBOSE, tag, message);
    }

    public void d(final String tag, final String message) {
        Log.d(tag, message);
        writeLog(DEBUG, tag, message);
    }

    public void i(final String tag, final String message) {
        Log.i(tag, message);
        writeLog(INFO, tag, message);
    }

    public void w(final String tag, final String message) {
        Log.w(tag, message);
        writeLog(WARN, tag, message);
    }

    public void e(final String tag, final String message) {
        Log.e(tag, message);
        writeLog(ERROR, tag, message);
    }
}

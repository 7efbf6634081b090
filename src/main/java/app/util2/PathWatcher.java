/*
 * Watches a file system path with Android's FileObserver and logs the relative path of each event
 * at verbose level; the one-argument constructor watches every event type.
 */
package app.util2;

import android.os.FileObserver;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.util4.LogUtils;

public class PathWatcher extends FileObserver {

    String path;

    public PathWatcher(String path) {
        this(path, ALL_EVENTS);//4095  监听所有事件
        this.path = path;
    }

    public PathWatcher(String path, int mask) {
        super(path, mask);
        this.path = path;
    }

    @Override

    public void onEvent(int event, String path) {

        AppMethodBeat.i(24205);
        LogUtils.verbose("jdoe", "watch current path is " + path);
        AppMethodBeat.o(24205);
    }
}

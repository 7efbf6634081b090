/*
 * Base for managers that keep a list of CacheBase entries, each holding a Callback in its items
 * field, and report to those callbacks on the main thread through a shared Handler. Subclasses
 * supply the list by overriding getListeners, and removeListener, broadcastCode and notifyError
 * lock on and walk that list. Requests are tracked in compositeDisposable so that stop can cancel
 * them along with pending main-thread posts.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import app.chat.wrapper.Callback;
import im.cache.CacheBase;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息监听管理
 */
public abstract class BaseListenerManager<T extends CacheBase> implements Lifecycle2 {

    /**
     * Static, so all instances share it, and each constructor replaces it with a new main-looper
     * Handler.
     */
    protected static Handler mainHandler;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected AtomicInteger retryCount = new AtomicInteger(3);

    public BaseListenerManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected void notifyError(final Callback callback, final int code) {
        if (callback == null) {
            return;
        }
        // The callback leaves the list at once, while its error report arrives later on the main
        // thread.
        removeListener(callback);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(code);
            }
        });
    }

    protected void resetRetryCount() {
        retryCount.set(3);
    }


    protected void broadcastCode(final int code) {
        if (getListeners() == null) return;
        synchronized (getListeners()) {
            Iterator<T> iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                final CacheBase cache = iterator.next();
                if (cache != null && cache.items != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.items.onProgress(code);
                        }
                    });
                }
                // Runs for every element, null or not, so the list is empty after a broadcast.
                iterator.remove();
            }
        }
    }

    public List<T> getListeners() {
        // Returns a new empty list on each call, so in this base class removeListener and
        // broadcastCode find nothing to act on.
        return new LinkedList();
    }

    public void removeListener(Callback callback) {
        if (getListeners() == null) return;
        synchronized (getListeners()) {
            Iterator<T> iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                CacheBase cacheBase = iterator.next();
                // Matched by identity, and only the first match is removed before returning.
                if (cacheBase.items == callback) {
                    iterator.remove();
                    onListenerRemoved();
                    return;
                }
            }
        }
    }

    protected void onListenerRemoved(){
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
        compositeDisposable.dispose();
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed for work started after stop.
        compositeDisposable = new CompositeDisposable();
    }
}

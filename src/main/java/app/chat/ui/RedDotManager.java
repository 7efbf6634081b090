/*
 * Keeps a process-wide map from badge code to on/off state and pushes it to weakly held listeners.
 * A listener receives the current map as soon as it is added. fetchRedDots asks the server for one
 * badge only while listeners exist, stores the result and notifies every listener still alive.
 * Every callback gets the same live map object, not a snapshot.
 */
package app.chat.ui;

import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.tg.message.net.bean.RedDotData;
import message.net.MessageRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedDotManager {

    public interface RedDotListener {
        void onRedDotChanged(Map<String, Boolean> redDotMap);
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs.
     */
    private static class InstanceHolder {
        private static RedDotManager INSTANCE = new RedDotManager();
    }

    public static RedDotManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Badge code to state, where true comes from a server status of exactly 1.
     */
    private Map<String, Boolean> redDotStatus;
    /**
     * Created lazily by the first addListener. The weak references let listeners be collected
     * without being removed.
     */
    private List<WeakReference<RedDotListener>> listeners;

    private RedDotManager() {
        redDotStatus = new ConcurrentHashMap<>();
    }

    public void addListener(RedDotListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(new WeakReference<>(listener));
        // The immediate callback lets a new listener draw current badges before any fetch
        // completes.
        if (redDotStatus != null) {
            listener.onRedDotChanged(redDotStatus);
        }
    }

    public void removeListener(RedDotListener listener) {
        if (listener == null || listeners == null || listeners.isEmpty()) {
            return;
        }
        Iterator<WeakReference<RedDotListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<RedDotListener> ref = it.next();
            // Removes every reference to this listener, including duplicates, and also prunes any
            // reference whose listener has been collected.
            if (ref.get() == listener || ref.get() == null) {
                it.remove();
            }
        }
    }

    public void fetchRedDots(String serviceResId) {
        // Without listeners no request is sent, so the stored map is not updated either.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        MessageRepository.fetchUserBadge(serviceResId)
                .subscribe(new ResultSubscriber<RedDotData>() {
                    @Override
                    protected void onSuccess(RedDotData redDotData) {
                        updateRedDots(redDotData);
                    }

                    protected void updateRedDots(RedDotData data) {
                        if (data != null) {
                            // A null result changes no entry, but listeners are still notified
                            // with the existing map.
                            redDotStatus.put(data.getCode(), data.getStatus() == 1);
                        }
                        for (WeakReference<RedDotListener> ref : listeners) {
                            RedDotListener l = ref.get();
                            if (l != null) {
                                l.onRedDotChanged(redDotStatus);
                            }
                        }
                    }
                });
    }

    public Map<String, Boolean> getRedDotStatus() {
        return redDotStatus;
    }
}

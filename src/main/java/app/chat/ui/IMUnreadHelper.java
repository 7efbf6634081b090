package app.chat.ui;

import com.velvatra.imservice.IMService;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that keeps the IM total unread count and tells its listeners when it is counted again.
 */
public class IMUnreadHelper {

    public interface UnreadCountListener {
        void onUnreadCountChanged(int badgeCount, int iconBadgeNum);
    }

    private static class InstanceHolder {
        private static IMUnreadHelper INSTANCE = new IMUnreadHelper();
    }

    private final List<UnreadCountListener> listeners = new CopyOnWriteArrayList<>();
    private int unreadCount;

    public static IMUnreadHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void addUnreadListener(UnreadCountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        refresh();
    }

    public void removeUnreadListener(UnreadCountListener listener) {
        listeners.remove(listener);
    }

    /** Counts the unread messages of all recent contacts again and hands the total on. */
    public void refresh() {
        IMService.getInstance().getSessionService().queryTotalUnreadCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unreadCount = count == null ? 0 : count;
                for (UnreadCountListener listener : listeners) {
                    listener.onUnreadCountChanged(unreadCount, unreadCount);
                }
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onError(Throwable cause) {
            }
        });
    }
}

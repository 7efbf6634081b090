package util;

import java.util.List;

/**
 * Hands each message of a dispatched batch on to its callback, in list order.
 */
public class MessageDispatcher<T> {

    public interface Callback<T> {
        void onDispatch(T message);
    }

    private final Callback<T> callback;

    public MessageDispatcher(Callback<T> callback) {
        this.callback = callback;
    }

    public void dispatch(List<T> messages) {
        for (T message : messages) {
            callback.onDispatch(message);
        }
    }
}

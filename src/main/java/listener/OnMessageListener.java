package listener;

/**
 * Events from the rows of a chat list (a system hint, a pattern card) to the screen that shows
 * them: the event name, its data and an extra value.
 */
public interface OnMessageListener {
    void onMessageEvent(String event, Object data, Object extra);
}

package app.player;

/**
 * Told when the IM connection is taken away: onStart when another client kicks this one out,
 * onStop when the account is forbidden (NimManager.observeOnlineStatus2).
 */
public interface PlayStateListener {
    void onStart();

    void onStop();
}

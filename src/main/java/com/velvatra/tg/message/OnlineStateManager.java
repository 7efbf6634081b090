/*
 * Keeps a cache of each user's online state and batches lookups to the server. Single ids go into
 * pendingStates through scheduleQuery or queryUserState, which post a delayed message. The handler
 * then calls flushPending, which sends every pending id in one request; the response fills
 * userStates and notifies the listener. refreshStates is a throttled bulk lookup that discards
 * whatever is queued. While online is false, refreshes are throttled and scheduleQuery only
 * records ids without posting a flush.
 */
package com.velvatra.tg.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.tg.message.net.bean.IMUserState;
import com.velvatra.tg.message.net.request.OnlineStateRequest;
import com.velvatra.tg.message.userstate.ImUserStateEnum;
import com.velvatra.tg.message.userstate.ImUserStateResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;
import service.TGMessageService;

public class OnlineStateManager {

    /**
     * Minimum gap between refreshStates requests, measured from when the last one started.
     */
    private static final long THROTTLE_MS = 10000;

    /**
     * Minimum gap between two scheduled lookups of the same user.
     */
    private static final long RECENT_QUERY_MS = 60000;

    private static final int MAX_BATCH_SIZE = 200;

    // query or not
    private boolean online;
    private ConcurrentHashMap<String, ImUserStateEnum> userStates;
    private ConcurrentHashMap<String, ImUserStateEnum> pendingStates;
    private ConcurrentHashMap<String, ImUserStateEnum> blockedStates;
    private ConcurrentHashMap<String, Long> lastQueryTimes;
    private long lastRequestTime;
    private OnlineStateListener listener;

    private final static int FLUSH_MSG = 1;
    private final static long FLUSH_DELAY_MS = 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLUSH_MSG) {
                // enqueueQuery posts one message per id, so several can be queued at once. The
                // first one to fire flushes all pending ids and removes the rest.
                handler.removeMessages(FLUSH_MSG);
                flushPending();
            }
        }
    };

    private static class InstanceHolder{
        private static OnlineStateManager INSTANCE = new OnlineStateManager();
    }

    private OnlineStateManager() {
        userStates = new ConcurrentHashMap<>(128);
        pendingStates = new ConcurrentHashMap<>(64);
        blockedStates = new ConcurrentHashMap<>(32);
        lastQueryTimes = new ConcurrentHashMap<>(64);
        ensureMaps();
    }

    public static OnlineStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(OnlineStateListener listener) {
        this.listener = listener;
    }


    public void reset() {
        listener = null;
        lastRequestTime = 0;
        if (userStates != null) {
            userStates.clear();
        }
        if (pendingStates != null) {
            pendingStates.clear();
        }
        if (lastQueryTimes != null) {
            lastQueryTimes.clear();
        }
    }

    public void refreshStates(List<String> userIds) {
        if (isThrottled()) {
            // 在10秒之内，不作刷新操作
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // Queued single ids and their pending flush are dropped, and are fetched now only if they
        // are in userIds. userIds must not be null.
        pendingStates.clear();

        handler.removeCallbacksAndMessages(null);
        // Lists at or above MAX_BATCH_SIZE are cut to a prefix before the request.
        fetchOnlineStates(userIds.size() >= MAX_BATCH_SIZE?
                userIds.subList(0, MAX_BATCH_SIZE - 1): userIds);
    }

    public void flushPending() {
        if (pendingStates == null || pendingStates.isEmpty()) {
            return;
        }
        // Copying and clearing before the request lets ids added while it is in flight wait for
        // the next flush.
        List<String> userIds = new ArrayList(pendingStates.keySet());
        pendingStates.clear();
        fetchOnlineStates(userIds);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isThrottled() {
        // Example: with online true, a refresh at t=0 blocks another at t=5s but not one at t=12s.
        // reset sets lastRequestTime to 0, so the next refresh goes through.
        return !online || System.currentTimeMillis() - lastRequestTime < THROTTLE_MS;
    }

    public ImUserStateEnum getUserState(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return ImUserStateEnum.NONE;
        }
        if (userStates == null) {
            return ImUserStateEnum.NONE;
        }
        ImUserStateEnum state = userStates.get(userId);
        return state != null ? state : ImUserStateEnum.NONE;
    }

    public void queryUserState(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (userStates == null || lastQueryTimes == null) {
            return;
        }

        // Unlike scheduleQuery, this ignores the online flag, the block list and the 60-second
        // gap. A stored NONE counts as known, so that user is not queried again here.
        if (userStates.get(userId) == null) {
            enqueueQuery(userId);
        }
    }

    public void removeUserState(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (userStates == null) {
            return;
        }

        userStates.remove(userId);
    }

    public void scheduleQuery(String userId) {
        // While offline, the id is only recorded as pending, with no flush posted and no
        // timestamp. It is sent with the next flush that runs.
        if (!online) {
            if (userStates != null
                    && pendingStates != null) {
                if (pendingStates.containsKey(userId)) {
                    return;
                }

                ImUserStateEnum stateEnum = userStates.get(userId);
                if (stateEnum == null || stateEnum == ImUserStateEnum.NONE) {
                    pendingStates.put(userId, ImUserStateEnum.NONE);
                }
            }
            return;
        }

        if (userStates == null
                || pendingStates == null
                || blockedStates == null
                || lastQueryTimes == null) {
            return;
        }

        if (userId == null) {
            return;
        }

        if (blockedStates.get(userId) != null) {
            return;
        }

        if (pendingStates.containsKey(userId)) {
            return;
        }

        // Example: a user queried at t=0 and scheduled again at t=30s is skipped, but at t=61s it
        // is queued.
        Long times = lastQueryTimes.get(userId);
        if (times != null
                && (System.currentTimeMillis() - times) < RECENT_QUERY_MS) {
            return;
        }

        enqueueQuery(userId);
    }

    public void markPending(String userId) {
        if (userStates != null
                && pendingStates != null) {
            // No flush is posted here, so the id waits for the next flush.
            pendingStates.put(userId, ImUserStateEnum.NONE);
        }
    }

    public void putUserState(String userId, ImUserStateEnum imUserStateEnum) {
        ensureMaps();
        userStates.put(userId, imUserStateEnum);
    }

    private void enqueueQuery(String userId) {
        // This timestamp feeds the 60-second check in scheduleQuery.
        lastQueryTimes.put(userId, System.currentTimeMillis());
        pendingStates.put(userId, ImUserStateEnum.NONE);

        handler.sendEmptyMessageDelayed(FLUSH_MSG, FLUSH_DELAY_MS);
    }

    private void ensureMaps() {
         boolean empty = userStates != null && userStates.isEmpty();

        if (pendingStates == null) {
            pendingStates = new ConcurrentHashMap<>(64);
        }

        if (lastQueryTimes == null) {
            lastQueryTimes = new ConcurrentHashMap<>(64);
        }
    }

    private void fetchOnlineStates(final List<String> userIds) {
        TGMessageService.queryOnlineStates(new OnlineStateRequest(userIds))
                .subscribe(new ResultSubscriber<ArrayList<IMUserState>>(false) {
                    @Override
                    protected void onSuccess(ArrayList<IMUserState> result) {
                        handleStates(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Logger.debug("==onComplete==");
                    }

                    protected void handleStates(ArrayList<IMUserState> userStateList) {
                        ensureMaps();

                        // 本次查询的用户先默认取NONE
                        for (String userId : userIds) {
                            userStates.put(userId, ImUserStateEnum.NONE);
                            pendingStates.remove(userId);
                        }
                        for (IMUserState userState : userStateList) {
                            if (userState != null && !TextUtils.isEmpty(userState.getAccId())) {
                                // Entries are stored under their account id even if that id was
                                // not in the request.
                                userStates.put(userState.getAccId(),
                                        ImUserStateResolver.resolve(userState));
                            }
                        }

                        if (listener != null) {
                            listener.onStatesChanged();
                        }
                    }
                });
    }

    public interface OnlineStateListener {

        void onStatesChanged();
    }
}

/*
 * Keeps two badge sets, local and remote, each backed by a SharedPrefsBadgeStore for the given uid
 * and mirrored in a ConcurrentHashMap keyed by tagId. Writes go to both the map and the store.
 * Reads check the map first, fall back to the store and cache any hit. fetchRemote loads the
 * server list and saves a non-empty result into the remote set before emitting it.
 */
package com.velvatra.lib.reddot.repo;

import android.content.Context;
import android.text.TextUtils;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;

import app.reddot.api.BadgeApiClient;
import app.reddot.store.BadgeStore;
import app.reddot.store.SharedPrefsBadgeStore;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BadgeRepositoryImpl implements BadgeRepository {
    private BadgeStore remoteStore;
    private BadgeStore localStore;

    /**
     * In-memory copies keyed by tagId; ConcurrentHashMap rejects null keys, so a badge whose tagId
     * is null makes put throw.
     */
    private Map<String, Badge> remoteCache = new ConcurrentHashMap<>();
    private Map<String, Badge> localCache = new ConcurrentHashMap<>();

    private static final String REMOTE_SUFFIX = "_remote";
    private static final String LOCAL_SUFFIX = "_local";

    /**
     * Both stores take the same uid and differ only in suffix.
     */
    public BadgeRepositoryImpl(Context context, String uid) {
        remoteStore = new SharedPrefsBadgeStore(context, uid, REMOTE_SUFFIX);
        localStore = new SharedPrefsBadgeStore(context, uid, LOCAL_SUFFIX);
    }

    /**
     * 保存到本地
     */
    @Override
    public void saveLocal(Badge badge) {
        if (badge == null) {
            return;
        }
        localCache.put(badge.tagId, badge);
        localStore.save(badge);
    }

    @Override
    public void saveAllLocal(List<Badge> badges) {
        if (badges == null) {
            return;
        }
        for (Badge badge : badges) {
            localCache.put(badge.tagId, badge);
            localStore.save(badge);
        }
    }

    @Override
    public void saveAllRemote(List<Badge> badges) {
        if (badges == null) {
            return;
        }
        for (Badge badge : badges) {
            remoteCache.put(badge.tagId, badge);
            remoteStore.save(badge);
        }
    }

    @Override
    public Badge getRemote(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        // On a cache miss the store is read and a found badge is cached under its own tagId; a
        // badge missing from both is read from the store again on each call.
        Badge badge = remoteCache.get(tagId);
        if (badge == null) {
            badge = remoteStore.get(tagId);
            if (badge != null) {
                remoteCache.put(badge.tagId, badge);
            }
        }
        return badge;
    }

    @Override
    public Badge getLocal(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        Badge badge = localCache.get(tagId);
        if (badge == null) {
            badge = localStore.get(tagId);
            if (badge != null) {
                localCache.put(badge.tagId, badge);
            }
        }
        return badge;
    }

    /**
     * 获取服务端存储的标记 并缓存起来
     */
    @Override
    public Flowable<ResponseResult<List<Badge>>> fetchRemote() {
        // Caching runs in doOnNext, ahead of the scheduler transformer, so each result is saved to
        // the remote set before subscribers receive it.
        return BadgeApiClient.fetchBadges()
                .doOnNext(result -> cacheRemoteResult(result))
                .compose(RxSchedulers.ioToMain());
    }

    private void cacheRemoteResult(ResponseResult<List<Badge>> result) throws Exception {
        // A null or empty list saves nothing, so previously cached remote badges are kept.
        if (result != null && result.getData() != null && !result.getData().isEmpty()) {
            saveAllRemote(result.getData());
        }
    }
}

package com.velvatra.android.amumu.cache2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per cache key, so that writers of the same key take turns.
 */
public class KeyLocker {
    private final Map<String, ReentrantLock> locks = new HashMap<>();

    public void lock(String key) {
        ReentrantLock lock;
        synchronized (locks) {
            lock = locks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(key, lock);
            }
        }
        lock.lock();
    }

    public void unlock(String key) {
        ReentrantLock lock;
        synchronized (locks) {
            lock = locks.get(key);
        }
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}

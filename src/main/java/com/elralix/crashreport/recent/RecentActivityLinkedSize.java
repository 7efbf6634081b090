package com.elralix.crashreport.recent;

import java.util.LinkedList;

/**
 * Keeps the last maxSize entries added (the oldest drops out first); crash reports list them.
 */
public class RecentActivityLinkedSize<T> extends LinkedList<T> {
    private final int maxSize;

    public RecentActivityLinkedSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(T item) {
        super.add(item);
        while (size() > maxSize) {
            removeFirst();
        }
        return true;
    }
}

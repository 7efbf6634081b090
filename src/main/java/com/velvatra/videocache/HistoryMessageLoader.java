package com.velvatra.videocache;

/**
 * A value that app.cache2.CacheStore keeps by key. No caller reads any member of it.
 */
public class HistoryMessageLoader {
}

package com.velvatra.imservice.model;

import java.util.List;

/**
 * Holds two lists of SessionConfigInfo, both null until a caller sets them.
 */
public class SessionConfig {
    public List<SessionConfigInfo> topList;
    public List<SessionConfigInfo> virtualCollectionList;
}

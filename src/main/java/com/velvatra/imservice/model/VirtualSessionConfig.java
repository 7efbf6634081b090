package com.velvatra.imservice.model;

/** Names a virtual (folded) session by id or by its session type. */
public class VirtualSessionConfig {
    public String sessionId;
    public int sessionType;
    public boolean deleteAllSubSessions;
}

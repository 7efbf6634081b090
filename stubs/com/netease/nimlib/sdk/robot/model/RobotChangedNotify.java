package com.netease.nimlib.sdk.robot.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.util.List;

/** Robots added, updated or deleted. */
public class RobotChangedNotify {
    private List<NimRobotInfo> addedOrUpdatedRobots;
    private List<String> deletedRobots;

    public RobotChangedNotify() {
    }

    public List<NimRobotInfo> getAddedOrUpdatedRobots() {
        return addedOrUpdatedRobots;
    }

    public List<String> getDeletedRobots() {
        return deletedRobots;
    }
}

/*
 * Reports a robot change as two lists: full info for robots added or updated, and bare ids for
 * robots deleted.
 */
package com.velvatra.imservice.model;

import java.util.List;

/** Robots added, updated or deleted. */
public class RobotChangedNotify {
    /**
     * Both lists are stored by reference, and either may be null, for example after the no-arg
     * constructor, so readers should check before iterating.
     */
    private List<NimRobotInfo> addedOrUpdatedRobots;
    private List<String> deletedRobots;

    public RobotChangedNotify() {
    }

    /**
     * The argument order matches the field order: the info list first, then the deleted ids.
     */
    public RobotChangedNotify(List<NimRobotInfo> addedOrUpdatedRobots, List<String> deletedRobots) {
        this.addedOrUpdatedRobots = addedOrUpdatedRobots;
        this.deletedRobots = deletedRobots;
    }

    public List<NimRobotInfo> getAddedOrUpdatedRobots() {
        return addedOrUpdatedRobots;
    }

    public void setAddedOrUpdatedRobots(List<NimRobotInfo> addedOrUpdatedRobots) {
        this.addedOrUpdatedRobots = addedOrUpdatedRobots;
    }

    public List<String> getDeletedRobots() {
        return deletedRobots;
    }

    public void setDeletedRobots(List<String> deletedRobots) {
        this.deletedRobots = deletedRobots;
    }
}

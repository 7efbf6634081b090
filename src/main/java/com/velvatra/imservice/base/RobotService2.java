/*
 * Declares robot-account access: direct reads by account, by a list of ids or for all robots, a
 * robot check, an asynchronous fetch through a Subscribable, and a change observer with a register
 * flag.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;

import java.util.List;

public interface RobotService2 {
    NimRobotInfo getRobotInfo2(String robotAccount);

    List<NimRobotInfo> getRobotsByIds(List<String> ids);

    List<NimRobotInfo> getAllRobots2();

    void observeRobotChanges(IMObserver<RobotChangedNotify> robotChangedObserver, boolean register);

    Subscribable<List<NimRobotInfo>> fetchRobots();

    boolean isRobot2(String account);
}

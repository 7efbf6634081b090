package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: robot-change observers, backed by the in-memory NimRobots. */
public interface RobotServiceObserve {
    void observeRobotChangedNotify(Observer<RobotChangedNotify> observer, boolean register);
}

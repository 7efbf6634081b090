package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.List;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the robot members the app calls, backed by the in-memory NimRobots. */
public interface RobotService {
    List<NimRobotInfo> getAllRobots();

    NimRobotInfo getRobotInfo(String account);

    List<NimRobotInfo> getRobotInfoList(List<String> accounts);

    boolean isRobot(String account);

    InvocationFuture<List<NimRobotInfo>> pullAllRobots();
}

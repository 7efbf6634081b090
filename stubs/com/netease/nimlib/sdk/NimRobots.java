/*
 * Lookups read one in-memory map on a shared instance, and nothing in this class fills that map.
 * pullAllRobots wraps the map's contents in a future instead of fetching the list from the server.
 * Change observers are stored but never notified here.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the NIM robot service, in memory: the robot accounts known to the cloud (none unless
 * put there) and the robot observers.
 */
public final class NimRobots implements RobotService, RobotServiceObserve {
    private static final NimRobots INSTANCE = new NimRobots();

    private final Map<String, NimRobotInfo> robots = new LinkedHashMap<>();
    private final List<Observer<RobotChangedNotify>> observers = new ArrayList<>();

    public static NimRobots get() {
        return INSTANCE;
    }

    @Override
    public synchronized List<NimRobotInfo> getAllRobots() {
        return new ArrayList<>(robots.values());
    }

    @Override
    public synchronized NimRobotInfo getRobotInfo(String account) {
        return robots.get(account);
    }

    @Override
    public synchronized List<NimRobotInfo> getRobotInfoList(List<String> accounts) {
        List<NimRobotInfo> out = new ArrayList<>();
        for (String account : accounts) {
            if (robots.containsKey(account)) {
                out.add(robots.get(account));
            }
        }
        return out;
    }

    @Override
    public synchronized boolean isRobot(String account) {
        return robots.containsKey(account);
    }

    @Override
    public InvocationFuture<List<NimRobotInfo>> pullAllRobots() {
        return NimCloud.future(getAllRobots(), 0);
    }

    @Override
    public synchronized void observeRobotChangedNotify(Observer<RobotChangedNotify> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}

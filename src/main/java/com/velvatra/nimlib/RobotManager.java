/*
 * Adapts the NIM robot service to the app's RobotService2 interface by converting SDK robot models
 * into app models through NimModelConverter. Lookups run synchronously against the SDK service.
 * fetchRobots returns a ForwardingCallback right away and fills it later from the SDK's
 * asynchronous pull. Change observers are wrapped in SDK observers, and the pairs are kept in a
 * shared map so that unregistering can hand the SDK the same wrapper it was given. One instance is
 * shared through a lazily built holder.
 */
package com.velvatra.nimlib;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.imservice.base.RobotService2;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;
import app.attachment.NimModelConverter;
import callback2.ForwardingCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RobotManager implements RobotService2 {

    /**
     * Keys are the caller's observers and values are the SDK wrappers made for them.
     * ConcurrentHashMap allows registration and removal from different threads.
     */
    private ConcurrentHashMap<IMObserver<RobotChangedNotify>, Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify>> observerMap;

    private RobotManager() {
        AppMethodBeat.i(20876);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(20876);
    }

    public static RobotManager getInstance() {
        AppMethodBeat.i(20877);
        RobotManager instance = InstanceHolder.INSTANCE;
        AppMethodBeat.o(20877);
        return instance;
    }

    /**
     * Reads what the SDK already holds and converts the whole list in one call.
     */
    @Override
    public List<NimRobotInfo> getAllRobots2() {
        AppMethodBeat.i(20878);
        List<NimRobotInfo> result = NimModelConverter.toImRobotInfos(
                NIMClient.getService(com.netease.nimlib.sdk.robot.RobotService.class).getAllRobots());
        AppMethodBeat.o(20878);
        return result;
    }

    /**
     * Takes a single robot account id and converts the SDK's result to the app model.
     */
    @Override
    public NimRobotInfo getRobotInfo2(String s) {
        AppMethodBeat.i(20879);
        NimRobotInfo result = NimModelConverter.toImRobotInfo(
                NIMClient.getService(com.netease.nimlib.sdk.robot.RobotService.class).getRobotInfo(s));
        AppMethodBeat.o(20879);
        return result;
    }

    /**
     * Converts the SDK result for the given id list in one step, in the same way as getAllRobots2.
     */
    @Override
    public List<NimRobotInfo> getRobotsByIds(List<String> list) {
        AppMethodBeat.i(20880);
        List<NimRobotInfo> result = NimModelConverter.toImRobotInfos(
                NIMClient.getService(com.netease.nimlib.sdk.robot.RobotService.class).getRobotInfoList(list));
        AppMethodBeat.o(20880);
        return result;
    }

    @Override
    public boolean isRobot2(String s) {
        AppMethodBeat.i(20881);
        boolean result = NIMClient.getService(com.netease.nimlib.sdk.robot.RobotService.class).isRobot(s);
        AppMethodBeat.o(20881);
        return result;
    }

    /**
     * The returned object starts out unresolved. Each SDK outcome (success, failure code or
     * exception) is forwarded into it, and successful lists are converted first.
     */
    @Override
    public Subscribable<List<NimRobotInfo>> fetchRobots() {
        AppMethodBeat.i(20882);
        final ForwardingCallback<List<NimRobotInfo>> callback = new ForwardingCallback<>();
        NIMClient.getService(com.netease.nimlib.sdk.robot.RobotService.class)
                .pullAllRobots()
                .setCallback(new RequestCallback<List<com.netease.nimlib.sdk.robot.model.NimRobotInfo>>() {
                    @Override
                    public void onSuccess(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> param) {
                        AppMethodBeat.i(20859);
                        callback.onSuccess(NimModelConverter.toImRobotInfos(param));
                        AppMethodBeat.o(20859);
                    }

                    @Override
                    public void onFailed(int code) {
                        AppMethodBeat.i(20861);
                        callback.onFailed(code);
                        AppMethodBeat.o(20861);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        AppMethodBeat.i(20863);
                        callback.onException(exception);
                        AppMethodBeat.o(20863);
                    }
                });
        AppMethodBeat.o(20882);
        return callback;
    }

    @Override
    public void observeRobotChanges(final IMObserver<RobotChangedNotify> observer,
                                    boolean isObserve) {
        AppMethodBeat.i(20884);
        // A second registration of an observer that is already mapped returns early, so the SDK
        // never holds two wrappers for one observer.
        if (isObserve) {
            if (observerMap.containsKey(observer)) {
                AppMethodBeat.o(20884);
                return;
            }
            Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify> wrapperObserver =
                    robotChangedNotify -> notifyRobotChanged(observer, robotChangedNotify);
            // Registers with the SDK first and stores the pair afterwards; unregistering later
            // looks up this exact wrapper instance.
            NIMClient.getService(com.netease.nimlib.sdk.robot.RobotServiceObserve.class).observeRobotChangedNotify(wrapperObserver, true);
            observerMap.put(observer, wrapperObserver);
        } else {
            // Looks up the wrapper made at registration, because the SDK identifies observers by
            // the instance it was given, not by the caller's observer.
            Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify> wrapperObserver = observerMap.get(observer);
            NIMClient.getService(com.netease.nimlib.sdk.robot.RobotServiceObserve.class).observeRobotChangedNotify(wrapperObserver, false);
            // Removing the entry lets the same observer be registered again later.
            observerMap.remove(observer);
        }
        AppMethodBeat.o(20884);
    }

    /**
     * Converts the SDK notification into the app's RobotChangedNotify; a null observer is skipped
     * without converting anything.
     */
    private static void notifyRobotChanged(IMObserver<RobotChangedNotify> observer,
                                           com.netease.nimlib.sdk.robot.model.RobotChangedNotify changedNotify) {
        AppMethodBeat.i(20889);
        if (observer != null) {
            observer.onEvent(NimModelConverter.toImRobotChangedNotify(changedNotify));
        }
        AppMethodBeat.o(20889);
    }

    /**
     * Lazily creates the single RobotManager when getInstance first touches this class; the JVM
     * runs this initializer only once.
     */
    private static class InstanceHolder {
        private static final RobotManager INSTANCE;

        static {
            AppMethodBeat.i(20866);
            INSTANCE = new RobotManager();
            AppMethodBeat.o(20866);
        }

    }
}

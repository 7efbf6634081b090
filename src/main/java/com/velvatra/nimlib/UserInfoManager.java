/*
 * Adapts the NIM user service to the app's UserInfoService, converting SDK user models and field
 * keys through NimModelConverter. Local lookups return converted results right away. Remote
 * fetches and updates return a ForwardingCallback that the SDK completes later. Update observers
 * are wrapped for the SDK and tracked in a shared map so they can be unregistered with the same
 * wrapper instance. One instance is shared through a lazily built holder.
 */
package com.velvatra.nimlib;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.imservice.base.UserInfoService;
import com.velvatra.imservice.constant.UserInfoFieldEnum;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;
import app.attachment.NimModelConverter;
import callback2.ForwardingCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoManager implements UserInfoService {

    /**
     * Maps each caller observer to the SDK wrapper made for it, so unregistering passes the SDK
     * the instance it was given. ConcurrentHashMap allows access from different threads.
     */
    private ConcurrentHashMap<IMObserver<List<IMUserInfo>>, Observer<List<NimUserInfo>>> observerMap;

    private UserInfoManager() {
        AppMethodBeat.i(20971);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(20971);
    }

    public static UserInfoManager getInstance() {
        AppMethodBeat.i(20973);
        UserInfoManager instance = InstanceHolder.INSTANCE;
        AppMethodBeat.o(20973);
        return instance;
    }

    /**
     * Requests the accounts from the server. The returned callback starts out unresolved and later
     * receives the converted list, the failure code or the exception.
     */
    @Override
    public Subscribable<List<IMUserInfo>> fetchUserInfos(List<String> accounts) {
        AppMethodBeat.i(20974);
        final ForwardingCallback<List<IMUserInfo>> callback = new ForwardingCallback<>();
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>(){
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        AppMethodBeat.i(20925);
                        callback.onSuccess(NimModelConverter.toImUserInfos(param));
                        AppMethodBeat.o(20925);
                    }

                    @Override
                    public void onFailed(int code) {
                        AppMethodBeat.i(20926);
                        callback.onFailed(code);
                        AppMethodBeat.o(20926);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        AppMethodBeat.i(20928);
                        callback.onException(exception);
                        AppMethodBeat.o(20928);
                    }
                });
        AppMethodBeat.o(20974);
        return callback;
    }

    /**
     * Reads what the SDK already holds for these accounts, without waiting on the server, and
     * converts the list.
     */
    @Override
    public List<IMUserInfo> getUserInfoList2(List<String> accounts) {
        AppMethodBeat.i(20975);
        List<IMUserInfo> userInfoList = NimModelConverter.toImUserInfos(
                NIMClient.getService(UserService.class)
                        .getUserInfoList(accounts));
        AppMethodBeat.o(20975);
        return userInfoList;
    }

    /**
     * Returns the converted local record for one account.
     */
    @Override
    public IMUserInfo getUserInfo2(String account) {
        AppMethodBeat.i(20977);
        IMUserInfo info = NimModelConverter.toImUserInfo(
                NIMClient.getService(UserService.class)
                        .getUserInfo(account));
        AppMethodBeat.o(20977);
        return info;
    }

    /**
     * Converts every user record the SDK holds locally.
     */
    @Override
    public List<IMUserInfo> getAllUserInfos() {
        AppMethodBeat.i(20978);
        List<IMUserInfo> infoList = NimModelConverter.toImUserInfos(
                NIMClient.getService(UserService.class)
                        .getAllUserInfo());
        AppMethodBeat.o(20978);
        return infoList;
    }

    /**
     * The result type is Void, so nothing needs converting. The ForwardingCallback is passed
     * straight to the SDK as its callback, with no adapter in between.
     */
    @Override
    public Subscribable<Void> updateUserInfo2(Map<UserInfoFieldEnum, Object> imFields) {
        AppMethodBeat.i(20979);
        final ForwardingCallback<Void> callback = new ForwardingCallback<>();
        // The app's field enum keys are translated into the SDK's enum before the call, because
        // the SDK only accepts its own keys.
        Map<com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum, Object> nimFields =
                NimModelConverter.toNimUserInfoFieldMap(imFields);
        NIMClient.getService(UserService.class)
                .updateUserInfo(nimFields)
                .setCallback(callback);
        AppMethodBeat.o(20979);
        return callback;
    }

    @Override
    public void observeUserInfoChanges(final IMObserver<List<IMUserInfo>> observer,
                                       boolean isObserve) {
        AppMethodBeat.i(20980);
        if (isObserve) {
            //已经注册过了
            if (observerMap.containsKey(observer)) {
                AppMethodBeat.o(20980);
                return;
            }
            // Each SDK update batch is converted into app user infos and passed to the caller's
            // observer as one list.
            Observer<List<NimUserInfo>> wrapperObserver = new Observer<List<NimUserInfo>>() {
                @Override
                public void onEvent(List<NimUserInfo> nimUserInfos) {
                    AppMethodBeat.i(20943);
                    observer.onEvent(NimModelConverter.toImUserInfos(nimUserInfos));
                    AppMethodBeat.o(20943);
                }
            };
            // Registers with the SDK before storing the pair, so the map only holds wrappers that
            // were handed to the SDK.
            NIMClient.getService(UserServiceObserve.class)
                    .observeUserInfoUpdate(wrapperObserver, true);
            observerMap.put(observer, wrapperObserver);
        } else {
            // Uses the wrapper stored at registration; a new wrapper would be a different instance
            // from the one the SDK is holding.
            Observer<List<NimUserInfo>> wrapperObserver = observerMap.get(observer);
            NIMClient.getService(UserServiceObserve.class)
                    .observeUserInfoUpdate(wrapperObserver, false);
            // Removing the entry lets this observer be registered again later.
            observerMap.remove(observer);
        }
        AppMethodBeat.o(20980);
    }

    /**
     * Builds the single UserInfoManager the first time getInstance touches this class; the JVM
     * runs this initializer only once.
     */
    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE;

        static {
            AppMethodBeat.i(20961);
            INSTANCE = new UserInfoManager();
            AppMethodBeat.o(20961);
        }

    }

}

/*
 * Profiles sit in one in-memory map on a shared instance. fetchUserInfo answers from that map
 * rather than asking the server, and it creates an empty profile for each unknown account.
 * updateUserInfo fails with NimCloud.CODE_NOT_LOGGED_IN when nobody is signed in. Otherwise it
 * sets the fields on the local profile and calls each profile observer synchronously with it.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the NIM user-profile service, in memory: each account has a profile (made on first
 * sight), the signed-in account updates its own fields, and the update reaches the profile observers.
 */
public final class NimUsers implements UserService, UserServiceObserve {
    private static final NimUsers INSTANCE = new NimUsers();

    private final Map<String, NimUserInfo> profiles = new LinkedHashMap<>();
    private final List<Observer<List<NimUserInfo>>> observers = new ArrayList<>();

    public static NimUsers get() {
        return INSTANCE;
    }

    private synchronized NimUserInfo profile(String account) {
        NimUserInfo info = profiles.get(account);
        if (info == null) {
            info = new NimUserInfo(account);
            profiles.put(account, info);
        }
        return info;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        for (String account : accounts) {
            out.add(profile(account));
        }
        return NimCloud.future(out, 0);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        for (String account : accounts) {
            if (profiles.containsKey(account)) {
                out.add(profiles.get(account));
            }
        }
        return out;
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return profiles.get(account);
    }

    @Override
    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(profiles.values());
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = NimCloud.get().currentAccount();
        if (me == null) {
            return NimCloud.future(null, NimCloud.CODE_NOT_LOGGED_IN);
        }
        NimUserInfo info = profile(me);
        List<Observer<List<NimUserInfo>>> targets;
        synchronized (this) {
            for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
                info.set(field.getKey(), field.getValue());
            }
            targets = new ArrayList<>(observers);
        }
        for (Observer<List<NimUserInfo>> observer : targets) {
            observer.onEvent(Collections.singletonList(info));
        }
        return NimCloud.future(null, 0);
    }

    @Override
    public synchronized void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}

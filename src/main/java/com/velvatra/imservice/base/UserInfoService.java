/*
 * Declares user-profile access: direct reads of all accounts, several accounts or one account, an
 * asynchronous fetch and update through Subscribable, and a change observer with a register flag.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.constant.UserInfoFieldEnum;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;

import java.util.List;
import java.util.Map;

public interface UserInfoService {
    List<IMUserInfo> getAllUserInfos();

    List<IMUserInfo> getUserInfoList2(List<String> accounts);

    Subscribable<List<IMUserInfo>> fetchUserInfos(final List<String> accounts);

    void observeUserInfoChanges(IMObserver<List<IMUserInfo>> observer, boolean register);

    /**
     * Each changed field is keyed by a UserInfoFieldEnum, and the values are typed only as Object.
     */
    Subscribable<Void> updateUserInfo2(final Map<UserInfoFieldEnum, Object> fields);

    IMUserInfo getUserInfo2(String account);
}

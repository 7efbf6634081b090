/*
 * Keeps an in-memory cache of IM user profiles keyed by account, and notifies registered listeners
 * when the IM service reports profile changes. init() clears the cache and waits for a LOGINED
 * status. It then subscribes to change events and bulk-loads every stored profile. requestUserInfo
 * fetches one account at a time: concurrent requests for the same account share one network call,
 * and their callbacks queue in pendingRequests until it answers. Reads such as getUserInfo and
 * getUserName only consult the cache and never trigger a fetch.
 */
package app.im.userinfo;

import android.text.TextUtils;

import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.imservice.sdk.SimpleResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.chat.ui.CountFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.SimpleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息管理单例
 */
public class UserInfoCache {
    /**
     * Account-to-profile cache, filled by the initial load in init(), by change events and by
     * successful single fetches.
     */
    private Map<String,IMUserInfo> userInfoMap = new ConcurrentHashMap<>();

    //UserInfoListener
    private Set<UserInfoListener> listeners = new HashSet<>();

    //同一账号的请求只发一次，其余回调在此排队等待结果
    private Map<String, List<ResultCallback<IMUserInfo>>> pendingRequests = new ConcurrentHashMap<>();

    public UserInfoCache()
    {

    }

    /**
     * The holder class is initialised on the first getInstance() call, which creates the single
     * shared instance.
     */
    static class InstanceHolder {
        static final UserInfoCache instance = new UserInfoCache();
    }

    public static UserInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 清除用户信息缓存，登录成功后开始监听用户信息并载入初始数据
     */
    public void init()
    {
        // Clearing first drops profiles left from an earlier session before any new data arrives.
        clearCache();
        IMObserver<StatusCodeEnum> statusCodeEnumObserver = new IMObserver<StatusCodeEnum>() {
            @Override
            public void onEvent(StatusCodeEnum statusCodeEnum) {
                // Other status values are ignored, and the observer stays registered until LOGINED
                // arrives.
                if(statusCodeEnum == StatusCodeEnum.LOGINED)
                {
                    // Unregistering this observer makes the subscription and bulk load run once
                    // per init() call.
                    IMService.getInstance().getChatService().observeLoginStatus(this, false);
                    UserInfoCache.getInstance().observeUserInfos( true);
                    //载入初始数据
                    Observable.create(new ObservableOnSubscribe<List<IMUserInfo>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<IMUserInfo>> e) throws Exception {
                            List<IMUserInfo> ulist = IMService.getInstance().getRecentSessionService().getAllUserInfos();
                            if(ulist != null)
                                e.onNext(ulist);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<IMUserInfo>>() {

                        @Override
                        public void onNext(List<IMUserInfo> list)
                        {
                            // Passing false keeps the initial load from notifying listeners.
                            updateCache(list, false);
                        }
                    });
                }
            }
        };
        IMService.getInstance().getChatService().observeLoginStatus(statusCodeEnumObserver, true);
    }
    /**
     * 清除缓存
     */
    public void clearCache() {
        // 清理数据
        clearUserInfos();
    }

     public void registerListener(UserInfoListener userInfoListener, boolean isRegister)
    {
        // A null listener is ignored for both registering and unregistering.
        if(userInfoListener == null)
            return;
        if(isRegister)
            listeners.add(userInfoListener);
        else
            listeners.remove(userInfoListener);
    }

    /**
     * 请求用户信息
     * @param account               用户ID
     * @param callback              请求结果回调
     */
    public void requestUserInfo(String account, ResultCallback<IMUserInfo> callback)
    {
        // For an empty account the method returns without ever invoking the callback.
        if(TextUtils.isEmpty(account))
            return;
        // The lock makes the check-and-insert atomic, so only the first caller for an account goes
        // on to fetch. For example, if A and B both request "u1", A creates the queue [A] and
        // fetches, while B is appended to give [A, B] and returns immediately.
        synchronized (this)
        {
            if(!pendingRequests.containsKey(account))
            {
                List<ResultCallback<IMUserInfo>> listeners = new ArrayList<>();
                // A first request with a null callback still stores an empty list, which marks the
                // account as in flight.
                if( callback != null )
                {
                    listeners.add(callback);
                }
                pendingRequests.put(account, listeners);
            }
            else
            {
                if(callback != null)
                    pendingRequests.get(account).add(callback);
                return;
            }
        }
        List<String> users = new ArrayList<>(1);
        users.add(account);
        // The fetch runs outside the lock, and its result is applied to whatever callbacks have
        // queued up by then.
        IMService.getInstance().getRecentSessionService().fetchUserInfos(users).subscribe(new SimpleResultCallback<List<IMUserInfo>>() {
            @Override
            public void onResult(int code, List<IMUserInfo> data, Throwable e) {
                // On an error, the whole queue is removed and each queued callback receives
                // onError.
                if(e!=null)
                {
                    synchronized (UserInfoCache.this)
                    {
                        List<ResultCallback<IMUserInfo>> pendingCallbacks = pendingRequests.remove(account);
                        if(pendingCallbacks != null)
                        {
                            for( ResultCallback<IMUserInfo> pendingCallback:pendingCallbacks)
                                pendingCallback.onError(e);
                        }
                    }
                    return;
                }
                synchronized (UserInfoCache.this)
                {
                    boolean isCallbackAlive = pendingRequests.get(account) != null && pendingRequests.get(account).size() > 0 ?true:false;
                    IMUserInfo user = null;
                    // Only a 200 with non-empty data updates the cache, using just the first
                    // element and storing it under that profile's own account.
                    if(code == 200  && data != null && !data.isEmpty())
                    {
                        user = data.get(0);
                        userInfoMap.put(user.getAccount(), user);
                    }
                    if(isCallbackAlive)
                    {
                        List<ResultCallback<IMUserInfo>> pendingCallbacks = pendingRequests.get(account);
                        if(pendingCallbacks != null)
                        {
                            for( ResultCallback<IMUserInfo> pendingCallback:pendingCallbacks)
                            {
                                // On a 200 every queued callback gets onSuccess, with null when
                                // the data was empty; any other code gives onFailure(code).
                                if(code == 200)
                                {
                                    pendingCallback.onSuccess(user);
                                }
                                else
                                {
                                    pendingCallback.onFailure(code);
                                }
                            }
                        }
                    }
                    // Removing the entry lets the next request for this account start a new fetch.
                    pendingRequests.remove(account);
                }
            }
        });
    }

    /**
     * 请求用户信息
     * @param userAccounts      用户ID列表
     * @param callback          请求结果回调
     */
    public void requestUserInfos(List<String> userAccounts, final ResultCallback<List<IMUserInfo>> callback)
    {
        // The call is forwarded directly: it is not deduplicated, and the results are not written
        // into the cache.
        IMService.getInstance().getRecentSessionService().fetchUserInfos(userAccounts).subscribe(new ResultCallback<List<IMUserInfo>>() {
            @Override
            public void onSuccess(List<IMUserInfo> data) {
                if(callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code) {
                if(callback != null)
                    callback.onFailure(code);
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.onError(e);
            }
        });
    }

    public IMUserInfo getUserInfo(String account)
    {
        // Reads only the cache; a missing account gives null, and the caller can use
        // requestUserInfo to fill it.
        if(TextUtils.isEmpty(account))
            return null;
        if(userInfoMap != null)
            return userInfoMap.get(account);

        return null;
    }

    /**
     * 用户信息是否已存在
     */
    public boolean hasUserInfo(String account)
    {
        if(TextUtils.isEmpty(account))
            return false;
        if(userInfoMap != null)
            return userInfoMap.containsKey(account);

        return false;
    }

    public String getUserName(String account)
    {
        IMUserInfo user = getUserInfo(account);
        // Falls back to the account itself when no profile is cached or its name is empty; for
        // example, an uncached "u1" yields "u1".
        if(user != null && !TextUtils.isEmpty(user.getName()))
        {
            return user.getName();
        }
        return account;
    }

    private void clearUserInfos()
    {
        userInfoMap.clear();
    }


    public void observeUserInfos(boolean observe)
    {
        // Registers the change observer when true and unregisters it when false, which keeps it in
        // step with init().
        IMService.getInstance().getRecentSessionService().observeUserInfoChanges(userInfoObserver, observe);
    }

    private IMObserver<List<IMUserInfo>> userInfoObserver = new IMObserver<List<IMUserInfo>>() {
        @Override
        public void onEvent(List<IMUserInfo> userInfos) {
            // Null or empty change events are ignored, so listeners never see an empty list.
            if(userInfos != null && !userInfos.isEmpty())
            {
                updateCache(userInfos, true);
            }
        }
    };

    private void updateCache(List<IMUserInfo> users, boolean doNofify)
    {
        if(users == null || users.isEmpty())
            return;
        for( IMUserInfo user:users)
        {
            userInfoMap.put(user.getAccount(), user);

            // After each profile is stored, its extension map is run through CountFormatter for
            // the "vipLevel" and "vipStatus" keys.
            Map<String, Object> extensionMap = user.getExtensionMap();
            if (extensionMap != null) {
                CountFormatter.format(extensionMap, "vipLevel");
                CountFormatter.format(extensionMap, "vipStatus");
            }
        }
        // Each listener receives the same list that was passed in, in a single call per update.
        if(doNofify && !listeners.isEmpty())
        {
            Iterator<UserInfoListener> itr = listeners.iterator();
            UserInfoListener listener = null;
            while( itr.hasNext())
            {
                listener = itr.next();
                listener.onUserInfoChanged(users);
            }
        }
    }

    /**
     * Returns null rather than an empty list when given null or an empty list.
     */
    private List<String> extractAccounts(List<IMUserInfo> users)
    {
        if(users != null && !users.isEmpty())
        {
            List<String> accounts = new ArrayList<>(users.size());
            for(IMUserInfo user: users)
            {
                accounts.add(user.getAccount());
            }
            return accounts;
        }
        return null;
    }


    public interface UserInfoListener {
        public void onUserInfoChanged(List<IMUserInfo> users);
    }
}

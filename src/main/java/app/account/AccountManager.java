/*
 * Holds the current account's session state in a process-wide singleton and exposes it to the app.
 * Profile reads go to the BaseUserInfo service from AccountService. The login response and the
 * access token are cached in fields and persisted in UserPreferences. The constructor subscribes
 * to AccountService: on each login two requests update teenager mode, post events and store update
 * info, and on each logout the token, the user store and pending requests are cleared.
 * setLoginResponse must run before the profile getters reflect a new login, since it copies the
 * response into BaseUserInfo.
 */
package app.account;

import android.text.TextUtils;

import com.tg.baselogin.user.model.AssociateInfoModel;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.GameStatusModel;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.baselogin.user.model.UpdateModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import app.event.LoginSuccessEvent;
import app.event.UpdateEvent;
import app.storage.UserPreferences;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.POST;

import io.reactivex.disposables.CompositeDisposable;

public class AccountManager {

    /**
     * Key under which the access token is kept in the UserPreferences store, so
     * UserPreferences.clear in logout also erases it.
     */
    private static final String KEY_ACCESS_TOKEN = "user_access_token";

    /**
     * Cached access token; volatile so a value written by setAccessToken or loadAccessToken is
     * seen by threads that read it without taking the lock.
     */
    private volatile String accessToken;
    /**
     * Set once loadAccessToken has done its lookup, and checked twice around the lock on this
     * instance.
     */
    private volatile boolean accessTokenLoaded = false;
    /**
     * Cached login response, loaded from UserPreferences at construction and replaced by
     * setLoginResponse; it stays null when nothing was stored.
     */
    private LoginResponseModel loginResponse;
    /**
     * Last result of the version check made on login; it is set before UpdateEvent is posted.
     */
    private UpdateModel updateInfo;
    private GameStatusModel gameStatus;

    public void setUpdateInfo(UpdateModel updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UpdateModel getUpdateInfo() {
        return updateInfo;
    }

    public GameStatusModel getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatusModel gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * Kept in memory only and read through the static isSessionReady, so it starts false in each
     * process.
     */
    private boolean sessionReady;

    /**
     * Collects the disposables of the login-time requests so logout can cancel any that are still
     * running.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Kept in memory only, not persisted; changed and read only through the two accessors below.
     */
    private boolean genderPending;

    private AssociateInfoModel associateInfoPrimary;
    private AssociateInfoModel associateInfoSecondary;

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE when getInstance first touches this
     * class, so construction is lazy and happens once without explicit locking.
     */
    private static class AccountHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService service, LoginType loginType) {
                // On every login, queries the anti-addiction state. A result of exactly "1" stores
                // teenager mode on and posts LoginSuccessEvent; any other string stores it off and
                // posts nothing.
                ResultSubscriber<String> disposable = ApiServiceManager.getInstance().obtainService(AccountApi.class)
                        .queryPreventAddicted()
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new ResultSubscriber<String>() {
                            @Override
                            protected void onSuccess(String state) {
                                super.onSuccess(state);

                                UserPreferences.getInstance().setTeenagerMode(state.equals("1"));

                                if(state.equals("1")){
                                    EventBus.getDefault().post(new LoginSuccessEvent());

                                }
                            }
                        });

                // Also on every login, fetches version info and caches it through setUpdateInfo
                // before posting UpdateEvent, so subscribers can read getUpdateInfo as soon as the
                // event arrives.
                ResultSubscriber<UpdateModel> disposable1 = ApiServiceManager.getInstance().obtainService(AccountApi.class)
                        .checkAppVersion()
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new ResultSubscriber<UpdateModel>() {
                            @Override
                            protected void onSuccess(UpdateModel updateModel) {
                                super.onSuccess(updateModel);

                                setUpdateInfo(updateModel);
                                EventBus.getDefault().post(new UpdateEvent());

                            }
                        });
                // Both requests are tracked so that logout can dispose them if they are still
                // pending.
                subscriptions.add(disposable);
                subscriptions.add(disposable1);


            }

            // Profile changes, including those announced by setSvip, need no action here.
            @Override
            public void onChanged(IAccountService service) {
            }

            @Override
            public void onLogout(IAccountService service) {
                logout();
            }
        });
        // Primes the cache from storage: the field is still null at this point, so
        // getLoginResponse reads UserPreferences.
        loginResponse = getLoginResponse();
    }

    public static AccountManager getInstance() {
        return AccountHolder.INSTANCE;
    }

    /**
     * Static shortcut to the singleton's flag, which is set through setSessionReady.
     */
    public static boolean isSessionReady() {
        return getInstance().sessionReady;
    }

    public void setSessionReady(boolean sessionReady) {
        this.sessionReady = sessionReady;
    }

    /**
     * 获取当前用户的Token
     */
    public String getToken2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getToken();
    }

    /**
     * 获取当前用户的主ID
     */
    public String getUserId2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getUserId();
    }

    /**
     * 判断是否是用户当前的Token
     */
    public boolean isCurrentToken(String token) {
        return TextUtils.equals(token, AccountService.getInstance().getService(BaseUserInfo.class).getToken());
    }

    /**
     * 判断是否是用户当前的ID(主ID)
     */
    public boolean isCurrentUser(String userId) {
        // Compares against the uid in the cached login response rather than BaseUserInfo;
        // TextUtils.equals treats two nulls as equal and null versus a value as different.
        return TextUtils.equals(userId, loginResponse.getUid());
    }

    /**
     * 获取当前用户的昵称
     */
    public String getNickname2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getNickname();
    }

    /**
     * 获取当前用户的头像
     */
    public String getAvatar2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getAvatar();
    }

    /**
     * 获取当前用户的性别
     */
    public String getGender2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getGender();
    }

    /**
     * 判断当前用户是否是男性
     */
    public boolean isMale() {
        return isMaleGender(AccountService.getInstance().getService(BaseUserInfo.class).getGender());
    }

    public boolean isGenderPending() {
        return genderPending;
    }

    public void setGenderPending(boolean genderPending) {
        this.genderPending = genderPending;
    }

    /**
     * 判断传入的性别用户是否是男性
     */
    public boolean isMaleGender(String gender) {
        // Only the exact string "1" counts; null, "" or any other value gives false.
        return TextUtils.equals("1", gender);
    }

    /**
     * 判断当前用户身份是否是大咖并且是激活状态（优先判断是不是大咖，然后才是激活状态）
     */
    public boolean isBiggieActive() {
        // Example: isBiggie 1 with status 1 gives true here; isBiggie 1 with status 0 is reported
        // by isBiggieInactive instead; any status other than 0 or 1 makes both false.
        return isBiggie2() && AccountService.getInstance().getService(BaseUserInfo.class).getBiggieStatus() == 1;
    }

    /**
     * 判断当前用户身份是否是大咖
     */
    public boolean isBiggie2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).isBiggie() == 1;
    }

    /**
     * Fills the token cache at most once per instance. It reads the persisted key and, only if
     * that is empty, takes BaseUserInfo's token and persists it through setAccessToken. Example:
     * store empty, BaseUserInfo holds "abc", so accessToken becomes "abc" and is written back. The
     * flag is set even when both sources are empty.
     */
    private void loadAccessToken() {
        if (!accessTokenLoaded) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw false from
                // loading twice.
                if (!accessTokenLoaded) {
                    accessToken = UserPreferences.getInstance().getStore().decodeString(KEY_ACCESS_TOKEN, "");
                    if (TextUtils.isEmpty(accessToken)) {
                        BaseUserInfo user = AccountService.getInstance().getService(BaseUserInfo.class);
                        if (!TextUtils.isEmpty(user.getAccessToken())) {
                            setAccessToken(user.getAccessToken());
                        }
                    }
                    accessTokenLoaded = true;
                }
            }
        }
    }


    public String getAccessToken() {
        // Only an empty cache triggers a load, so a token set through setAccessToken is returned
        // without touching storage.
        if (TextUtils.isEmpty(accessToken)) {
            loadAccessToken();
        }
        return accessToken;
    }

    /**
     * Updates the cache and the persisted copy in one step; logout passes "" here before it clears
     * the store.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        UserPreferences.getInstance().getStore().encode(KEY_ACCESS_TOKEN, accessToken);
    }
    /**
     * 判断当前用户身份是否是大咖，但是是未激活状态
     */
    public boolean isBiggieInactive() {
        return isBiggie2() && AccountService.getInstance().getService(BaseUserInfo.class).getBiggieStatus() == 0;
    }

    /**
     * 获取当前用户的头像框
     */
    public String getAvatarFrame2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getAvatarFrame();
    }

    /**
     * 获取当前用户的VIP等级的数值
     */
    public String getVipLevel2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getVipLevel();
    }

    /**
     * 获取当前用户的VIP状态
     */
    public String getVipStatus2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getVipStatus();
    }

    /**
     * 获取当前用户的派派号
     */
    public String getYppNo2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getYppNo();
    }

    public String getVideoAutoPlayStatus2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getVideoAutoPlayStatus();
    }

    /**
     * 获取当前用户的手机号
     */
    public String getMobileHide2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).getMobileHide();
    }


    /**
     * Steps run in order: the token cache is emptied, the whole user store is wiped, then pending
     * login requests are disposed. CompositeDisposable.clear leaves the container usable for the
     * next login's subscriptions.
     */
    public void logout() {
        setAccessToken("");
        UserPreferences.getInstance().clear();
        subscriptions.clear();
    }

    /**
     * Reads the store only while the cache is null; once a load succeeds, later calls return the
     * same object.
     */
    public LoginResponseModel getLoginResponse() {
        if (loginResponse == null) {
            loginResponse = UserPreferences.getInstance().getLoginResponse();
        }
        return loginResponse;
    }

    /**
     * Null input is ignored. Otherwise the response is cached and persisted, and its fields are
     * copied into the shared BaseUserInfo so the profile getters reflect the new login.
     */
    public void setLoginResponse(LoginResponseModel loginResponse) {
        if (loginResponse != null) {
            this.loginResponse = loginResponse;
            UserPreferences.getInstance().setLoginResponse(loginResponse);
            if (this.loginResponse.getAssociateInfoList() != null && !this.loginResponse.getAssociateInfoList().isEmpty()) {

            }
            syncUserInfo(loginResponse);
        }
    }

    public boolean hasPassword() {
        // Inverts the passwordAbsence flag of the cached login response.
        return !loginResponse.getPasswordAbsence();
    }

    /**
     * Changes the cached model and persists it again as a whole, so the change survives a restart.
     */
    public void setPasswordAbsence(boolean passwordAbsence) {
        loginResponse.setPasswordAbsence(passwordAbsence);
        UserPreferences.getInstance().setLoginResponse(loginResponse);
    }

    /**
     * Unlike the other token readers, this one tolerates a missing BaseUserInfo service and maps a
     * null or empty token to "".
     */
    public String getTokenOrEmpty() {
        BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        if (baseUserInfo == null || TextUtils.isEmpty(baseUserInfo.getToken())) {
            return "";
        }
        return baseUserInfo.getToken();
    }

    public String getUid() {
        // Returns "" when there is no cached response or its uid is empty, never null.
        return loginResponse != null && !TextUtils.isEmpty(loginResponse.getUid()) ? loginResponse.getUid() : "";
    }


    public static boolean isSvip2() {
        return AccountService.getInstance().getService(BaseUserInfo.class).isSvip();
    }

    /**
     * Static. It changes the shared BaseUserInfo in place, then calls notifyChanged so
     * AccountService listeners are told.
     */
    public static void setSvip(boolean svip) {
        BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        baseUserInfo.setSvip(svip);
        AccountService.getInstance().notifyChanged(baseUserInfo);
    }

    /**
     * Copies the login response into BaseUserInfo field by field; showNo becomes yppNo, and a
     * missing tagInfo sets the autoplay status to "".
     */
    private void syncUserInfo(LoginResponseModel loginResponse) {
        BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        baseUserInfo.setAvatar(loginResponse.getAvatar());
        baseUserInfo.setAvatarFrame(loginResponse.getAvatarFrame());
        baseUserInfo.setNickname(loginResponse.getNickname());
        baseUserInfo.setGender(loginResponse.getGender());
        baseUserInfo.setUserId(loginResponse.getUserId());
        baseUserInfo.setAccId(loginResponse.getAccId());
        baseUserInfo.setBiggie(loginResponse.isBiggie());
        baseUserInfo.setBiggieStatus(loginResponse.getBiggieStatus());
        baseUserInfo.setYppNo(loginResponse.getShowNo());
        baseUserInfo.setVipLevel(loginResponse.getVipLevel());
        baseUserInfo.setVipStatus(loginResponse.getVipStatus());
        baseUserInfo.setVideoAutoPlayStatus(loginResponse.getTagInfo() != null ? loginResponse.getTagInfo().getVideoAutoPlay() : "");
        baseUserInfo.setToken(loginResponse.getToken());
        baseUserInfo.setAccessToken(loginResponse.getAccessToken());
        baseUserInfo.setMobileEnc(loginResponse.getMobileEnc());
        baseUserInfo.setMobileHide(loginResponse.getMobileHide());
        baseUserInfo.setMobileSign(loginResponse.getMobileSign());
        baseUserInfo.setNationCode(loginResponse.getNationCode());
    }


    /**
     * Retrofit POST endpoints sent with no request body, each returning a Flowable of
     * ResponseResult; callers get an instance through ApiServiceManager.obtainService.
     */
    @Host("https://gateway.example")
    interface AccountApi {

        /**
         * 查询防沉迷的状态
         */
        @POST("/mt/user/v1/setting/queryPreventAddicted")
        Flowable<ResponseResult<String>> queryPreventAddicted();


        @POST("/mt/user/appVersion/checkAppVersion")
        Flowable<ResponseResult<UpdateModel>> checkAppVersion();

    }



}

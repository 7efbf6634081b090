/*
 * Wraps the per-user MMKV store in a lazily created singleton and maps typed getters and setters
 * onto keys from PreferenceKeys. Parcelable models such as the login response and BaseUserInfo are
 * stored whole, while flags and strings are stored one key each, and the new-register flag is
 * keyed by uid. clear() wipes the whole store at once, including the access token that
 * AccountManager writes through getStore.
 */
package app.storage;

import com.tencent.mmkv.MMKV;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.LoginResponseModel;

public class UserPreferences {

    private static final String PREFERENCE_NAME = "candy_user_preference";

    public static final String KEY_NATION_CODE = "nation_code";

    public static final String KEY_LOGIN_STATUS = "login_status";

    private static volatile UserPreferences INSTANCE;

    private final MMKV store;

    public MMKV getStore() {
        return store;
    }

    private UserPreferences() {
        store = MMKV.mmkvWithID(PREFERENCE_NAME);
    }

    /**
     * Double-checked locking; the volatile INSTANCE makes the constructed object visible to all
     * threads.
     */
    public static UserPreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (UserPreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserPreferences();
                }
            }
        }
        return INSTANCE;
    }

    public void setLoginResponse(LoginResponseModel model) {
        store.encode(PreferenceKeys.KEY_LOGIN_RESPONSE, model);
    }

    public LoginResponseModel getLoginResponse() {
       // decodeParcelable yields null when nothing is stored; AccountManager.getLoginResponse
       // checks for that null.
       return store.decodeParcelable(PreferenceKeys.KEY_LOGIN_RESPONSE, LoginResponseModel.class);
    }

    public void setUserInfo(BaseUserInfo user) {
        store.encode(PreferenceKeys.KEY_USER_INFO, user);
    }

    public BaseUserInfo getUserInfo() {
        return store.decodeParcelable(PreferenceKeys.KEY_USER_INFO, BaseUserInfo.class);
    }

    public void setLoggedIn(Boolean login) {
        store.encode(PreferenceKeys.KEY_LOGIN_ISLOGIN, login.booleanValue());
    }

    public Boolean isLoggedIn() {
        return store.decodeBool(PreferenceKeys.KEY_LOGIN_ISLOGIN, false);
    }

    public void clear() {
        store.clear();
    }

    /**
     * The key joins uid and suffix, so each account keeps its own flag; the default is false.
     */
    public boolean isNewRegister(String uid) {
        return store.decodeBool(String.format("%s_%s", uid, PreferenceKeys.KEY_NEW_REGISTER), false);
    }

    public void setNewRegister(String uid, boolean isNew) {
        store.encode(String.format("%s_%s", uid, PreferenceKeys.KEY_NEW_REGISTER), isNew);
    }

    public void setChosenGender(String gender) {
        store.encode(PreferenceKeys.KEY_CHOOSE_GENDER, gender);
    }

    public String getChosenGender() {
        // Returns "2" when no gender has been chosen.
        return store.decodeString(PreferenceKeys.KEY_CHOOSE_GENDER, "2");
    }

    public Boolean isTeenagerMode() {
        // Defaults to false; AccountManager sets this flag from the query it makes on login.
        return store.decodeBool(PreferenceKeys.KEY_TEENAGER_MODEL, false);
    }

    public void setTeenagerMode(Boolean teenagerMode) {
        store.encode(PreferenceKeys.KEY_TEENAGER_MODEL, teenagerMode.booleanValue());
    }

}

/*
 * Keeps app-wide preferences in their own MMKV store, apart from the user store that logout
 * clears, so the device id, agreement flag and match-fail count survive logout. A lazily created
 * singleton opens the store in its constructor, and each accessor reads or writes one key from
 * PreferenceKeys.
 */
package app.storage;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class CommonPreferences {

    private static final String PREFERENCE_NAME = "candy_common_preference";

    private static volatile MMKV store;

    private static volatile CommonPreferences INSTANCE;

    public MMKV getStore() {
        return store;
    }

    private CommonPreferences() {
        store = MMKV.mmkvWithID(PREFERENCE_NAME);
    }

    /**
     * Double-checked locking on the class; INSTANCE is volatile, so other threads see a fully
     * built object.
     */
    public static CommonPreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonPreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonPreferences();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Writes a random UUID only when no id is stored, so repeated calls keep the first value.
     */
    public void ensureDeviceId() {
        String deviceId = store.decodeString(PreferenceKeys.KEY_LOGIN_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            store.encode(PreferenceKeys.KEY_LOGIN_DEVICE_ID, UUID.randomUUID().toString());
        }
    }

    public boolean isAgreementAccepted() {
        return store.decodeBool(PreferenceKeys.KEY_AGREEMENT_ACCEPTED, false);
    }

    /**
     * Returns the boolean result of the MMKV write.
     */
    public boolean setAgreementAccepted() {
        return store.encode(PreferenceKeys.KEY_AGREEMENT_ACCEPTED, true);
    }



    public void setMatchFailTime(int matchFailTime){
        store.encode(PreferenceKeys.KEY_MATCH_FAIL_TIME, matchFailTime);

    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getMatchFailTime(){
        return store.decodeInt(PreferenceKeys.KEY_MATCH_FAIL_TIME,0);

    }

}

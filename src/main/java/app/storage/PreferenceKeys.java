/*
 * Collects the string keys under which CommonPreferences and UserPreferences store values in MMKV.
 * Changing a key's text leaves values already saved under the old text unreachable.
 */
package app.storage;

public interface PreferenceKeys {

    String KEY_API_ENV = "key_api_env";

    String KEY_SHOW_UPDATE = "app_show_update";

    // 用户当前信息的key_key
    String KEY_USER_INFO = "user_info";

    // user token
    String KEY_USER_TOKEN = "user_token";

    // 登录接口返回做消息
    String KEY_LOGIN_RESPONSE = "login_response_model";

    // QQ信息
    String KEY_LOGIN_QQ_INFO = "login_qq_info";

    // 微信信息
    String KEY_LOGIN_WECHAT_INFO = "login_wechat_info";

    // 账号是否登录
    String KEY_LOGIN_ISLOGIN = "login_islogin";

    /**
     * Used as a suffix after the uid: uid "42" gives the key "42_user_new_register".
     */
    String KEY_NEW_REGISTER = "user_new_register";

    String KEY_CHOOSE_GENDER = "user_choose_gender";

    String KEY_TEENAGER_MODEL = "user_teenager_model";

    /**
     * Read and written in the common store, so UserPreferences.clear does not wipe it.
     */
    String KEY_LOGIN_DEVICE_ID = "login_device_id";

    // 是否同意用户协议和隐私政策
    String KEY_AGREEMENT_ACCEPTED = "is_agreement_accep";

    String KEY_READ_PHONE_STATE_FIRST = "read_phone_state_first";

    String KEY_MATCH_FAIL_TIME = "user_match_fail_time";


    // 是否 弹出通知权限
    String KEY_SHOW_NOTIFY_DIALOG = "show_notify_dialog";

    // 防沉迷弹框是否已提示
    String KEY_TEENAGER_DIALOG_SHOWN = "teenager_dialog_show";

    // 检查更新弹框是否已提示
    String KEY_UPDATE_DIALOG_SHOWN = "update_dialog_show";

}

/*
 * Keeps the current user both in memory and in persistent user preferences, and reports login
 * state from them. login and notifyChanged accept only BaseUserInfo objects and store them through
 * setUserInfo and the preferences; quit clears both; init reloads the stored user at startup.
 * setUserInfo also rebuilds a JSON copy of the user, which buildExtraJson extends with a uid when
 * getService is asked for a JSONObject.
 */
package com.tg.login

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.BaseUserInfo
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import app.storage.UserPreferences as SpUser
import app.account.AccountManager as UserManager
import app.lifecycle.AppLifecycleManager
import app.util4.JsonUtils
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
class TgAccountService : IAccountService {

    private var userInfo: BaseUserInfo? = null
    /**
     * JSON copy of the current user, replaced by every setUserInfo call and changed in place by
     * buildExtraJson, so every getService caller receives the same object.
     */
    private var userJson: JSONObject

    init {
        AppMethodBeat.i(6951);
        userJson = JSONObject()
        AppMethodBeat.o(6951);
    }

    override fun isLogin(): Boolean {
        AppMethodBeat.i(6940);
        // Needs both a non-empty getUserId result (the access token) and the persisted flag that
        // only login sets; notifyChanged updates the user without setting it.
        val login = !TextUtils.isEmpty(getUserId()) && SpUser.getInstance().isLoggedIn
        AppMethodBeat.o(6940);
        return login
    }

    override fun logout() {
        AppMethodBeat.i(6941);
        // Only opens the login entry route, with greenChannel skipping ARouter interceptors; the
        // stored user is cleared by quit, not here.
        ARouter.getInstance().build("/login/enter").greenChannel().navigation(AppLifecycleManager.getInstance().topActivity as Context)
        AppMethodBeat.o(6941);
    }

    override fun login(userInfo: Any, type: LoginType) {
        AppMethodBeat.i(6942);
        // Arguments that are not BaseUserInfo are ignored silently, and type is never read.
        if (userInfo is BaseUserInfo) {
            this.setUserInfo(userInfo)
            SpUser.getInstance().setUserInfo(userInfo)
            SpUser.getInstance().setLoggedIn(true)
        }
        AppMethodBeat.o(6942);
    }

    override fun quit() {
        AppMethodBeat.i(6943);
        setUserInfo(null)
        SpUser.getInstance().clear()
        AppMethodBeat.o(6943);
    }

    override fun notifyChanged(userInfo: Any) {
        AppMethodBeat.i(6944);
        if (userInfo is BaseUserInfo) {
            this.setUserInfo(userInfo)
            SpUser.getInstance().setUserInfo(userInfo)
        }
        AppMethodBeat.o(6944);
    }

    override fun getUserId(): String {
        AppMethodBeat.i(6945);
        val token = UserManager.getInstance().accessToken
        AppMethodBeat.o(6945);
        return token
    }

    override fun getToken(): String? {
        AppMethodBeat.i(6946);
        val id = userInfo?.userId
        AppMethodBeat.o(6946);
        return id
    }

    override fun <T : Any?> getService(clz: Class<out T>): T? {
        AppMethodBeat.i(6948);
        // Class objects are compared by equality, so a subclass of BaseUserInfo matches no branch
        // and yields null.
        val result = when (clz) {
            BaseUserInfo::class.java -> {
                userInfo
            }
            JSONObject::class.java -> {
                buildExtraJson()
            }
            else -> {
                null
            }
        }
        AppMethodBeat.o(6948);
        return result as T?
    }

    private fun buildExtraJson(): JSONObject {
        AppMethodBeat.i(6947);
        try {
            // put replaces existing keys, so repeated calls overwrite these two entries instead of
            // adding more.
            userJson.put("uid", UserManager.getInstance().uid)
            userJson.put("diamondVipLevel", "为空，需要的话，修改 TgAccountService 即可！")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(6947);
        return userJson
    }

    override fun init(context: Context) {
        AppMethodBeat.i(6949);
        setUserInfo(SpUser.getInstance().getUserInfo())
        AppMethodBeat.o(6949);
    }

    private fun setUserInfo(userInfo: BaseUserInfo?) {
        AppMethodBeat.i(6950);
        // An empty placeholder object is kept instead of null
        this.userInfo = userInfo ?: BaseUserInfo()
        // Tests the parameter rather than the field, so a null argument gives empty JSON even
        // though the field holds a placeholder.
        userJson = if (userInfo == null) JSONObject() else JSONObject(JsonUtils.toJson2(userInfo))
        AppMethodBeat.o(6950);
    }
}

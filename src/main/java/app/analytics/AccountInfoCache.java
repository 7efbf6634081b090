/*
 * Keeps an in-memory copy of the signed-in account's uid and userId, read from the account
 * service's JSON view. register() loads the current values and then subscribes loginListener.
 * After that, logins and account changes re-read the values and logouts blank them. The getters
 * return the last cached strings and never query the service themselves.
 */
package app.analytics;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import org.json.JSONObject;

public class AccountInfoCache {
    /**
     * Both fields start as empty strings and go back to empty on logout, so the getters return ""
     * rather than null when nobody is signed in.
     */
    private String uid;
    private String userId;

    private AccountInfoCache() {
        AppMethodBeat.i(12004);
        uid = "";
        userId = "";
        // Login and change events both re-run refresh(). Logout clears the fields directly,
        // because refresh() would keep the old non-empty values.
        loginListener = new AccountListener() {
            @Override
            public void onLogin(IAccountService iAccountService, LoginType loginType) {
                AppMethodBeat.i(11989);
                AccountInfoCache.this.refresh();
                AppMethodBeat.o(11989);
            }

            @Override
            public void onLogout(IAccountService iAccountService) {
                AppMethodBeat.i(11992);
                AccountInfoCache.this.uid = "";
                AccountInfoCache.this.userId = "";
                AppMethodBeat.o(11992);
            }

            @Override
            public void onChanged(IAccountService iAccountService) {
                AppMethodBeat.i(11994);
                AccountInfoCache.this.refresh();
                AppMethodBeat.o(11994);
            }
        };
        AppMethodBeat.o(12004);
    }

    private static class SingletonHolder {
        private static final AccountInfoCache instance;

        static {
            AppMethodBeat.i(11998);
            instance = new AccountInfoCache();
            AppMethodBeat.o(11998);
        }
    }

    public static AccountInfoCache getInstance() {
        AppMethodBeat.i(12006);
        AccountInfoCache accountInfoCache = SingletonHolder.instance;
        AppMethodBeat.o(12006);
        return accountInfoCache;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUserId() {
        return this.userId;
    }

    public AccountListener loginListener;

    /**
     * Reads the current account state before subscribing, so values are present even if no account
     * event fires after registration.
     */
    public void register() {
        AppMethodBeat.i(12009);
        refresh();
        AccountService.getInstance().addListener(this.loginListener);
        AppMethodBeat.o(12009);
    }

    public void refresh() {
        AppMethodBeat.i(12011);
        JSONObject service = AccountService.getInstance().getService(JSONObject.class);
        // A null JSON view leaves both cached values untouched.
        if (service == null) {
            AppMethodBeat.o(12011);
            return;
        }
        // optString gives "" for a missing key, and an empty value never overwrites a cached one.
        // For example, a view with userId "42" and no uid updates only userId.
        if (!TextUtils.isEmpty(service.optString("userId"))) {
            this.userId = service.optString("userId");
        }
        if (!TextUtils.isEmpty(service.optString("uid"))) {
            this.uid = service.optString("uid");
        }
        AppMethodBeat.o(12011);
    }
}

package login;

import com.velvatra.imservice.base.BaseLoginInfo;

/** Outcome of an IM cloud login; its key is the signed-in IM account. */
public class LoginResult extends BaseLoginInfo {
    @Override
    public String getLoginKey() {
        return account;
    }
}

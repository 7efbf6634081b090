/*
 * Turns the inherited errorCode into a Chinese description of a login failure, covering six known
 * codes.
 */
package imerror;

import com.velvatra.imservice.base.BaseLoginInfo;

/**
 * 网易云IM的错误码
 */

public class ImErrorMessages extends BaseLoginInfo {

    public ImErrorMessages() {
    }

    @Override
    public String getLoginKey() {
        // Any code not listed returns an empty string rather than null, so a caller can compare or
        // concatenate the result without a null check.
        switch (this.errorCode) {
            case 302:
                return "token 错误或者帐号不存在";
            case 408:
                return "发出登录请求后网易云通信服务器一直没有响应";
            case 415:
                return "网络断开或者与网易云通信服务器建立连接失败";
            case 416:
                return "请求过频错误";
            case 417:
                return "自动登录失败,重新输入用户密码进行登录";
            case 1000:
                return "手动登录的情况下数据库未打开";
            default:
                return "";
        }
    }

}

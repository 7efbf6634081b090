/*
 * Holds a login account and token, with the account lowercased when the object is built.
 */
package com.velvatra.imservice.model;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Locale;

public class LoginInfo implements Serializable {
    private String account;
    private String token;
    private String appKey;

    public LoginInfo(String account, String token) {
        AppMethodBeat.i(19638);
        // Lowercases using the default locale's rules, so "UserA" is stored as "usera"; a null
        // account stays null instead of throwing.
        this.account = account == null ? null : account.toLowerCase(Locale.getDefault());
        this.token = token;
        AppMethodBeat.o(19638);
    }

    public String getAccount() {
        return this.account;
    }

    public String getToken() {
        return this.token;
    }
}

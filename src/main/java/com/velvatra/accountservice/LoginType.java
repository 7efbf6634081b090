package com.velvatra.accountservice;

/** How the user got signed in, passed to AccountService.login and its listeners. */
public enum LoginType {
    Login,
    Register
}

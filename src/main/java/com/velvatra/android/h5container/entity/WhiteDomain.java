/*
 * Serializable pair of a host string and a scope string; both start null.
 */
package com.velvatra.android.h5container.entity;

import java.io.Serializable;

/**
 *
 * 白名单
 */
@SuppressWarnings("all")
public class WhiteDomain implements Serializable {

    /**
    * 白名单域名
    **/
    public String host;

    public String scope;
}

/*
 * Body for the single-component load call, carrying the component key and the version the caller
 * already has; the no-arg constructor leaves both null.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;

public class ComponentRequest implements Serializable {
    public String componentKey;
    public String currentComponentVersion;

    public ComponentRequest() {
    }

    public ComponentRequest(String componentKey, String currentComponentVersion) {
        this.componentKey = componentKey;
        this.currentComponentVersion = currentComponentVersion;
    }
}

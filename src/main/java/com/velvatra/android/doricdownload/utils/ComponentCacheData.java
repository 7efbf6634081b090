/*
 * Serializable record of one cached script component: its name, where its files sit, the version
 * directory name, an md5 string and a built-in flag; the cache manager builds these, stores them
 * as map values, and the browse list displays them.
 */
package com.velvatra.android.doricdownload.utils;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ComponentCacheData implements Serializable {
    public String jsName;
    public String cachePath;
    public String version;

    public String md5;

    /**
     * Set directly when the entry comes from bundled assets; the isInternal() method below does
     * not read it.
     */
    public boolean  isInternal;

    // Judged by the cache path, not by the isInternal field
    public boolean isInternal() {
        AppMethodBeat.i(2095);
        if(!TextUtils.isEmpty(cachePath)&&cachePath.contains("assert")){
            AppMethodBeat.o(2095);
            return true;
        }else {
            AppMethodBeat.o(2095);
            return false;
        }

    }



    @Override
    public String toString() {
        AppMethodBeat.i(2096);
        String string="ComponentCacheData{" +
                "jsName='" + jsName + '\'' +
                ", cachePath='" + cachePath + '\'' +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                ", isInternal=" + isInternal +
                '}';
        AppMethodBeat.o(2096);
        return string;
    }
}

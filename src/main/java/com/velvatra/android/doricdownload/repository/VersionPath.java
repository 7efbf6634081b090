/*
 * Serializable holder for a resolved component version: its path, script name, whether it came
 * from cached data, and whether a callback is wanted.
 */
package com.velvatra.android.doricdownload.repository;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class VersionPath implements Serializable {
    /**
     * Starts as an empty string rather than null, while needCallback below starts true.
     */
    public String version = "";
    public String path;
    public String jsName;
    public boolean isCacheData;
    public boolean needCallback = true;

    public VersionPath(){

    }

    /**
     * Prints isCacheData under the label useCache and leaves out jsName and needCallback.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(2094);
        final StringBuilder sb = new StringBuilder("VersionPath{");
        sb.append("version=").append(version);
        sb.append(", path='").append(path).append('\'');
        sb.append(", useCache=").append(isCacheData);
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(2094);
        return s;
    }
}

/*
 * Serializable description of a downloadable component: where to fetch it, its version, type, key
 * and an md5 checksum.
 */
package com.velvatra.android.doricdownload.repository;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ComponentDTO implements Serializable {
    public String url;
    public String version;

    public String type;
    public String componentKey;

    public String md5;


    @Override
    public String toString() {
        // Prints only key, version and url; type and md5 are left out.
        AppMethodBeat.i(1762);
        final StringBuilder sb = new StringBuilder("ComponentDTO{");
        sb.append("componentKey='").append(componentKey).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(1762);
        return s;
    }
}

/*
 * Serializable holder for the fields of the token response that UnifyTokenApi returns.
 */
package com.velvatra.android.h5container.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyTokenMo implements Serializable {
    public String unifyToken;
    public String host;
    public String businessType;
    public int fileType;
    public String prefix;

    /**
     * One shared default instance with null strings and fileType 0; its fields are public and
     * non-final, so a write to it is seen wherever EMPTY is used.
     */
    public static final UnifyTokenMo EMPTY;

    static {
        AppMethodBeat.i(5357);
        EMPTY = new UnifyTokenMo();
        AppMethodBeat.o(5357);
    }
}

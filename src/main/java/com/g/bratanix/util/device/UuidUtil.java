/*
 * Returns a random UUID as 32 lowercase hex characters with its four hyphens removed.
 */
package com.g.bratanix.util.device;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.UUID;

public class UuidUtil {
    public static String newUuid() {
        AppMethodBeat.i(5644);
        String replaceAll = UUID.randomUUID().toString().replaceAll("-", "");
        AppMethodBeat.o(5644);
        return replaceAll;
    }
}

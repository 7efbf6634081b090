/*
 * Writes a message to the Android system log, choosing the Log priority from the level.
 */
package com.getui.gtc.base.log.destination;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.getui.gtc.base.log.ILogDestination;

public final class AndroidLogDestination implements ILogDestination {
    @Override
    public final void log(int level, String tag, String msg) {
        AppMethodBeat.i(4112);
        // Levels 1 to 5 map to verbose, debug, info, warn and error; any other value, such as 0 or
        // 0x13, writes nothing.
        switch (level) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
        }
        AppMethodBeat.o(4112);
    }
}

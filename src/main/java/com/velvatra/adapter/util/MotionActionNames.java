/*
 * Turns a MotionEvent action code into a readable name for five actions: down, up, cancel, move
 * and outside.
 */
package com.velvatra.adapter.util;

import android.view.MotionEvent;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class MotionActionNames {

    public static String actionName(int actionId) {
        AppMethodBeat.i(1260);
        // Any code that matches none of the five cases keeps this label with the raw number
        // appended. The value is compared exactly, without masking, so a code carrying extra bits
        // also ends up here.
        String actionName = "Unknow:id=" + actionId;
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            default:
                break;
        }
        AppMethodBeat.o(1260);
        return actionName;
    }
}

/*
 * A single shared click listener that only tracks the click and does nothing else.
 */
package com.velvatra.lux.widget.dialog

import android.view.View
import com.bx.calmelor.trace.core.AppMethodBeat
import tracker.AutoTrackerHelper

internal object TrackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(10026);
        AutoTrackerHelper.trackViewOnClick(v)
        AppMethodBeat.o(10026);

    }
}

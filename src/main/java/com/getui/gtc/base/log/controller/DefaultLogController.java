/*
 * Gates log calls on a public on/off flag and passes accepted ones to a formatter, which is a
 * DefaultLogFormatter unless one is given.
 */
package com.getui.gtc.base.log.controller;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.formatter.DefaultLogFormatter;
import com.getui.gtc.base.log.util.Utils;

public final class DefaultLogController implements ILogController {
    /**
     * isLoggable reads this on every check, so changing it takes effect on the next call.
     */
    public boolean enabled = true;

    private ILogFormatter formatter;

    public DefaultLogController() {
        this(new DefaultLogFormatter());
        AppMethodBeat.i(3837);
        AppMethodBeat.o(3837);
    }

    public DefaultLogController(ILogFormatter formatter) {
        AppMethodBeat.i(3839);
        this.formatter = Utils.checkNotNull(formatter);
        AppMethodBeat.o(3839);
    }

    @Override
    public final boolean isLoggable(int level, String tag) {
        // Only the high four bits matter: 0x13 follows enabled, while 0x23 is always rejected.
        switch (level & 0xF0) {
            case 0:
            case 0x10:
                return enabled;
        }
        return false;
    }

    @Override
    public final void log(int level, String tag, String msg, Throwable tr) {
        AppMethodBeat.i(3841);
        // Strips the high nibble so the formatter gets only the low four bits, e.g. 0x13 becomes
        // 3.
        if ((level & 0xF0) != 0) {
            level = (level & 0xF);
        }
        formatter.log(level, tag, msg, tr);
        AppMethodBeat.o(3841);
    }
}

/*
 * Looks up the IShareService provider from ARouter by interface type on each call, with no
 * caching.
 */
package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class ShareServices {
    public static IShareService getShareService() {
        AppMethodBeat.i(21687);
        IShareService shareService = (IShareService) ARouter.getInstance()
                .navigation(IShareService.class);
        AppMethodBeat.o(21687);
        return shareService;
    }
}

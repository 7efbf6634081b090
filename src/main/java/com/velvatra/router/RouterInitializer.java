/*
 * Sets up ARouter for the application, enabling its logging and debug mode first only when isDebug
 * is true.
 */
package com.velvatra.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Router 初始化类
 */
public class RouterInitializer {

    /**
     * 调用ARouter初始化方法，调试时打开日志和调试模式
     */
    public static void initRouter(Application application, boolean isDebug) {
        AppMethodBeat.i(12051);
        // Both switches come before ARouter.init so that they are in effect while init runs.
        if (isDebug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }

        ARouter.init(application);

        AppMethodBeat.o(12051);
    }

}

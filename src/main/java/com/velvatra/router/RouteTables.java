package com.velvatra.router;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Registers the route tables (com.alibaba.android.arouter.routes.ARouter$$Root/Providers$$*) the way
 * ARouter's build plugin (arouter-register) does: it writes one LogisticsCenter.register(name) call per
 * table into LogisticsCenter.loadRouterMap(). Without that plugin (and without dex files to scan) the
 * same private method is called here, by name, before ARouter.init. A table whose class is not in the
 * build is skipped (register() would log it through ARouter's logger, which init has not set yet).
 */
public final class RouteTables {
    private static final String PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";
    static final String[] NAMES = {
            "Root$$arouterapi", "Providers$$arouterapi",
            "Root$$app", "Providers$$app",
            "Root$$login", "Providers$$login",
            "Root$$message", "Providers$$message",
            "Root$$container", "Root$$main", "Root$$webpage", "Root$$amap", "Providers$$amap",
            "Root$$share", "Providers$$share",
            "Root$$debug", "Providers$$debug",
            "Root$$onePush",
            "Root$$im", "Providers$$im",
            "Root$$plaza",
            "Root$$doricdownload",
            "Root$$game",
            "Root$$luxalbum",
            "Root$$imagepicker",
    };

    private RouteTables() {
    }

    public static void register() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : NAMES) {
                try {
                    Class.forName(PACKAGE + name);
                } catch (ClassNotFoundException notInBuild) {
                    continue;
                }
                register.invoke(null, PACKAGE + name);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables not registered", e);
        }
    }
}

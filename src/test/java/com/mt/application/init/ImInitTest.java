/*
 * Checks that, after ImInit runs in the main process, quitting the account signs NIMClient out.
 * The login provider's route is put into ARouter's Warehouse routes map by reflection, and
 * NimCloud is reset. The task is then prepared before an IM login that must reach LOGINED.
 * AccountService.quit(), followed by a main looper idle, must then bring the status to UNLOGIN.
 */
package com.mt.application.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImInitTest {

    /** The message module started by ImInit in the main process signs IM out with the account. */
    @Test
    @SuppressWarnings("unchecked")
    public void imSignsOutWhenTheAccountDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        // The account provider's route group ("login") comes with the login screens, not yet built.
        Map<String, RouteMeta> routes = (Map<String, RouteMeta>) field(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "routes");
        // Registers /login/account as a PROVIDER route in group "login", backed by
        // TgAccountService, so a lookup by that path resolves without the login screens' own route
        // group.
        routes.put("/login/account", RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
        NimCloud.get().reset();
        ImInit task = new ImInit();
        // The package name is passed as the process name, which is the main-process case.
        task.isEnabledFor(app, app.getPackageName());
        task.prepare(app);
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-1", "secret"));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        AccountService.getInstance().quit();
        // Main-thread work left pending by quit() runs here, before the status is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
    }

    /**
     * Reads a static field, hence get(null); setAccessible lets it reach a private one.
     */
    private static Object field(Class<?> owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}

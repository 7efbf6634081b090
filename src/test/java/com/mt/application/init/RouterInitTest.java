/*
 * Checks that RouterInit, prepared before each test, lets ARouter resolve a provider by its
 * interface type and a path to its class. LogisticsCenter.completion fills in the postcard's
 * destination.
 */
package com.mt.application.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.route.PathReplaceServiceImpl;
import com.velvatra.android.tg.service.TGEnvironmentService;
import com.velvatra.environment.IEnvironmentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterInitTest {

    @Before
    public void startRouter() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
    }

    @Test
    public void providerResolvesByType() {
        assertTrue(ARouter.getInstance().navigation(IEnvironmentService.class) instanceof TGEnvironmentService);
    }

    @Test
    public void pathResolvesToItsClassAndRawUrlsAreRewritten() {
        Postcard postcard = ARouter.getInstance().build("/service/pathReplace");
        LogisticsCenter.completion(postcard);
        assertEquals(PathReplaceServiceImpl.class, postcard.getDestination());
        // A link in the app's own scheme is not a route path, so build() returns it rewritten to
        // /tangguo/route with the link in the raw parameter, the route that RouteActivity serves.
        assertTrue(ARouter.getInstance().build("tangguo://npage/x").getPath().startsWith("/tangguo/route?raw="));
    }
}

/*
 * Registers five routes of type PROVIDER in group "service", keyed by path. Each RouteMeta pairs a
 * path with its implementing class and repeats the path's first segment as the group. Each also
 * carries no typed extras (null), priority -1 and Integer.MIN_VALUE as its last int.
 * ARouter$$Root$$app maps "service" to this class, and each entry here has a twin keyed by
 * interface name there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.route.PathReplaceServiceImpl;
import com.mt.route.RouteDegradeServiceImpl;
import com.velvatra.android.security.securityservice.SecurityServiceImpl;
import com.velvatra.android.tg.service.TGEnvironmentService;
import com.velvatra.router.JsonServiceImpl;
import java.util.Map;

/** The app's IProvider implementations, reached by type (ARouter$$Providers$$app) or by path. */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry with the same key, so a path put twice keeps only the
    // class put last.
    atlas.put("/service/environment", RouteMeta.build(RouteType.PROVIDER, TGEnvironmentService.class, "/service/environment", "service", null, -1, -2147483648));
    atlas.put("/service/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
    atlas.put("/service/pathReplace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/service/pathReplace", "service", null, -1, -2147483648));
    atlas.put("/service/degrade", RouteMeta.build(RouteType.PROVIDER, RouteDegradeServiceImpl.class, "/service/degrade", "service", null, -1, -2147483648));
    atlas.put("/service/security", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/service/security", "service", null, -1, -2147483648));
  }
}

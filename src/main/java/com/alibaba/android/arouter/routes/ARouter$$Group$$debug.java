/*
 * Registers three routes of the debug group: two screens, the debug menu and the request viewer,
 * and one provider, /debug/service, served by DebugServiceImpl. A second put with the same path
 * would overwrite the first, so each key must stay distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.menu.DebugMenuActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import java.util.Map;

public class ARouter$$Group$$debug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/debug/menu", RouteMeta.build(RouteType.ACTIVITY, DebugMenuActivity.class, "/debug/menu", "debug", null, -1, -2147483648));
    atlas.put("/debug/request/viewer", RouteMeta.build(RouteType.ACTIVITY, RequestViewerActivity.class, "/debug/request/viewer", "debug", null, -1, -2147483648));
    // A PROVIDER route is fetched as a service object, not launched.
    atlas.put("/debug/service", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug/service", "debug", null, -1, -2147483648));
  }
}

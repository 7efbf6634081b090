/*
 * Indexes DebugServiceImpl under the interface name com.velvatra.debugservice.IDebugService, with
 * path /debug/service in group "debug", the group that ARouter$$Root$$debug maps.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import java.util.Map;

/** The debug service (DebugService's delegate), for navigation(IDebugService.class). */
public class ARouter$$Providers$$debug implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.debugservice.IDebugService", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug/service", "debug", null, -1, -2147483648));
  }
}

/*
 * Indexes the app module's five providers by the full name of the interface each implements, so a
 * lookup by interface class finds the RouteMeta. Each entry repeats the path, group and values of
 * the same class's entry in ARouter$$Group$$service, so a lookup by path reaches the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mt.route.PathReplaceServiceImpl;
import com.mt.route.RouteDegradeServiceImpl;
import com.velvatra.android.security.securityservice.SecurityServiceImpl;
import com.velvatra.android.tg.service.TGEnvironmentService;
import com.velvatra.router.JsonServiceImpl;
import java.util.Map;

/** Providers of the app module by interface name, for navigation(Class). */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.environment.IEnvironmentService", RouteMeta.build(RouteType.PROVIDER, TGEnvironmentService.class, "/service/environment", "service", null, -1, -2147483648));
    // The three keys under com.alibaba.android.arouter.facade.service are interfaces ARouter looks
    // up for itself: JSON serialization of object extras, rewriting of each path before routing,
    // and the fallback when no route matches.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/service/pathReplace", "service", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, RouteDegradeServiceImpl.class, "/service/degrade", "service", null, -1, -2147483648));
    providers.put("com.velvatra.android.security.securityservice.ISecurityService", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/service/security", "service", null, -1, -2147483648));
  }
}

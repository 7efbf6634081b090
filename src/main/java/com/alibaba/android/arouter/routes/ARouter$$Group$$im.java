/*
 * Maps two paths of the im group to provider classes: /im/service to IMServiceImpl and
 * /im/autoLogin to TangguoAutoLoginServiceImpl. Both are PROVIDER routes, returned as service
 * objects rather than started.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.nimlib.IMServiceImpl;
import com.velvatra.tg.message.login.TangguoAutoLoginServiceImpl;
import java.util.Map;

/** The IM service (IIMService) and the IM auto login (AutoLoginService), reached by type. */
public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/service", RouteMeta.build(RouteType.PROVIDER, IMServiceImpl.class, "/im/service", "im", null, -1, -2147483648));
    // The group string repeats the path's first segment, as on every route of this group.
    atlas.put("/im/autoLogin", RouteMeta.build(RouteType.PROVIDER, TangguoAutoLoginServiceImpl.class, "/im/autoLogin", "im", null, -1, -2147483648));
  }
}

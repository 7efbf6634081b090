/*
 * Registers /onePush/service as a PROVIDER route, so asking ARouter for that path yields a
 * TPushServiceImpl object rather than launching a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.getui.TPushServiceImpl;
import java.util.Map;

public class ARouter$$Group$$onePush implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/onePush/service", RouteMeta.build(RouteType.PROVIDER, TPushServiceImpl.class, "/onePush/service", "onePush", null, -1, -2147483648));
  }
}

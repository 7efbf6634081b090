/*
 * Registers the amap group's route /amap/location as a PROVIDER, so ARouter hands out an
 * AmapLocationServiceImp object for it rather than starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.amap.AmapLocationServiceImp;
import java.util.Map;

public class ARouter$$Group$$amap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key must equal the path argument, since routes are looked up by that string.
    atlas.put("/amap/location", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/amap/location", "amap", null, -1, -2147483648));
  }
}

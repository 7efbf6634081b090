/*
 * Registers /sim/enter, the only route of group "sim", which opens LoginSimActivity.
 * ARouter$$Root$$login maps "sim" to this class, so any /sim/ path is resolved through it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.login.activity.LoginSimActivity;
import java.util.Map;

/** Route group "sim" of the login module: the one-key login screen. */
public class ARouter$$Group$$sim implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sim/enter", RouteMeta.build(RouteType.ACTIVITY, LoginSimActivity.class, "/sim/enter", "sim", null, -1, -2147483648));
  }
}

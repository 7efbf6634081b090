/*
 * Registers /tangguo/route, the only route of group "tangguo", which opens RouteActivity;
 * ARouter$$Root$$app maps "tangguo" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.activity.RouteActivity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$tangguo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both extra keys, "raw" and "debuggable", get the same type code 8.
    atlas.put("/tangguo/route", RouteMeta.build(RouteType.ACTIVITY, RouteActivity.class, "/tangguo/route", "tangguo", new HashMap<String, Integer>() {{ put("raw", 8); put("debuggable", 8); }}, -1, -2147483648));
  }
}

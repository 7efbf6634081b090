/*
 * Registers the main group's single route, /main/enter, which ARouter resolves to MainActivity and
 * starts as an activity; no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.activity.MainActivity;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/enter", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/enter", "main", null, -1, -2147483648));
  }
}

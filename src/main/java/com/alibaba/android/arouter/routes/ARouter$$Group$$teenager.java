/*
 * Registers /teenager/open, the only route of group "teenager", which opens TeenagerActivity with
 * no typed extras; ARouter$$Root$$container points "teenager" at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.activity.TeenagerActivity;
import java.util.Map;

public class ARouter$$Group$$teenager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/teenager/open", RouteMeta.build(RouteType.ACTIVITY, TeenagerActivity.class, "/teenager/open", "teenager", null, -1, -2147483648));
  }
}

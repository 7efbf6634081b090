/*
 * Registers the container group's one route, /container/actionViewWake, which starts
 * ActionViewWakeActivity; the group string repeats the path's first segment, keeping the two in
 * agreement.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.activity.ActionViewWakeActivity;
import java.util.Map;

public class ARouter$$Group$$container implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/container/actionViewWake", RouteMeta.build(RouteType.ACTIVITY, ActionViewWakeActivity.class, "/container/actionViewWake", "container", null, -1, -2147483648));
  }
}

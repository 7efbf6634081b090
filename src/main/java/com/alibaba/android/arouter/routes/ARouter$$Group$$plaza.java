/*
 * Registers the plaza group's two activity routes: /plaza/publish opens PlazaPublishActivity and
 * /plaza/topic opens PlazaTopicListA. Neither declares extras in its params map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.timeline.plaza.publish.ui.PlazaPublishActivity;
import com.tg.timeline.plaza.topic.ui.PlazaTopicListA;

import java.util.Map;

public class ARouter$$Group$$plaza implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/plaza/publish", RouteMeta.build(RouteType.ACTIVITY, PlazaPublishActivity.class, "/plaza/publish", "plaza", null, -1, -2147483648));
    // Each key and path argument must stay identical for a lookup by path to find the route.
    atlas.put("/plaza/topic", RouteMeta.build(RouteType.ACTIVITY, PlazaTopicListA.class, "/plaza/topic", "plaza", null, -1, -2147483648));
  }
}

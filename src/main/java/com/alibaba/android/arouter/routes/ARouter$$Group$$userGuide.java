/*
 * Registers /userGuide/enter, which opens UserGuideActivity, as the only route of group
 * "userGuide". ARouter$$Root$$login maps that group to this class, and the route declares no typed
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.login.activity.UserGuideActivity;
import java.util.Map;

public class ARouter$$Group$$userGuide implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/userGuide/enter", RouteMeta.build(RouteType.ACTIVITY, UserGuideActivity.class, "/userGuide/enter", "userGuide", null, -1, -2147483648));
  }
}

/*
 * Registers /userEdit/enter, which opens UserInfoEditActivity, as the only route of group
 * "userEdit". ARouter$$Root$$login maps that group to this class, and the route declares no typed
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.login.activity.UserInfoEditActivity;
import java.util.Map;

public class ARouter$$Group$$userEdit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/userEdit/enter", RouteMeta.build(RouteType.ACTIVITY, UserInfoEditActivity.class, "/userEdit/enter", "userEdit", null, -1, -2147483648));
  }
}

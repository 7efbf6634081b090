/*
 * Registers the two routes of group "share": the share panel screen, keyed by path, and the share
 * provider, which ARouter$$Providers$$share also indexes by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.basecontainer.share.ShareServiceImpl;
import com.velvatra.share.share.SharePanelActivity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap gives the extra key "shareModel" the type code 9; an extra key missing
    // from this map carries no code.
    atlas.put("/share/pannelactivity", RouteMeta.build(RouteType.ACTIVITY, SharePanelActivity.class, "/share/pannelactivity", "share", new HashMap<String, Integer>() {{ put("shareModel", 9); }}, -1, -2147483648));
    atlas.put("/share/service", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/share/service", "share", null, -1, -2147483648));
  }
}

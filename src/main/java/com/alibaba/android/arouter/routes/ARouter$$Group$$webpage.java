package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.h5container.H5Activity;
import java.util.Map;

/** /webpage/entry opens the H5 container screen; its "url" extra is the page to load. */
public class ARouter$$Group$$webpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webpage/entry", RouteMeta.build(RouteType.ACTIVITY, H5Activity.class, "/webpage/entry", "webpage", null, -1, -2147483648));
  }
}

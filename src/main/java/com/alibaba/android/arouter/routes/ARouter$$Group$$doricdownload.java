/*
 * Registers /doricdownload/doricJsEdit, the only route of the doricdownload group, to start
 * DoricJsEditActivity; the null params map declares no extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.doricdownload.view.jsbrowse.DoricJsEditActivity;

import java.util.Map;

public class ARouter$$Group$$doricdownload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // -1 and Integer.MIN_VALUE fill the priority and extra slots of RouteMeta.build.
    atlas.put("/doricdownload/doricJsEdit", RouteMeta.build(RouteType.ACTIVITY, DoricJsEditActivity.class, "/doricdownload/doricJsEdit", "doricdownload", null, -1, -2147483648));
  }
}

/*
 * Registers /teenagerPassword/enter, which opens SetTeenagerPasswordActivity, as the only route of
 * group "teenagerPassword". The group name matches the path's first segment letter for letter, as
 * does the key put in ARouter$$Root$$container.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.activity.SetTeenagerPasswordActivity;
import java.util.Map;

public class ARouter$$Group$$teenagerPassword implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/teenagerPassword/enter", RouteMeta.build(RouteType.ACTIVITY, SetTeenagerPasswordActivity.class, "/teenagerPassword/enter", "teenagerPassword", null, -1, -2147483648));
  }
}

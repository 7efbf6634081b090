/*
 * Maps group name "debug" to ARouter$$Group$$debug. The key must equal the first path segment, or
 * /debug/ paths find no group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the debug tools (/debug/...). */
public class ARouter$$Root$$debug implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("debug", ARouter$$Group$$debug.class);
  }
}

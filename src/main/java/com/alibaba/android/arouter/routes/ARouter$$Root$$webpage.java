/*
 * Maps group "webpage" to ARouter$$Group$$webpage, the group holding /webpage/entry, so that path
 * resolves to the H5 container screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the web page screen. */
public class ARouter$$Root$$webpage implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("webpage", ARouter$$Group$$webpage.class);
  }
}

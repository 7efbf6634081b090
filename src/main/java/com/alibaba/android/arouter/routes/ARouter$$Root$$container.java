package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the app shell's own screens (teenager mode, deep-link wake-up). */
public class ARouter$$Root$$container implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("teenager", ARouter$$Group$$teenager.class);
    routes.put("teenagerPassword", ARouter$$Group$$teenagerPassword.class);
    routes.put("container", ARouter$$Group$$container.class);
  }
}

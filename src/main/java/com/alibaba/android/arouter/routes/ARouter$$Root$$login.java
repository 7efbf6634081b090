/*
 * Maps the login module's four group names to their group classes. Each key is the first segment
 * of that group's paths; for example, /sim/enter is found through the "sim" entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the login module. */
public class ARouter$$Root$$login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("sim", ARouter$$Group$$sim.class);
    routes.put("userEdit", ARouter$$Group$$userEdit.class);
    routes.put("userGuide", ARouter$$Group$$userGuide.class);
  }
}

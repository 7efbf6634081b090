/*
 * Maps the single group "plaza" to ARouter$$Group$$plaza, the class whose loadInto lists that
 * group's routes by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Route root of the plaza part (topic picker). */
public class ARouter$$Root$$plaza implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("plaza", ARouter$$Group$$plaza.class);
  }
}

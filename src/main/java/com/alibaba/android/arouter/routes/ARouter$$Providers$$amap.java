/*
 * Indexes the location provider by interface name, so a lookup of
 * com.velvatra.locationservice.ILocationService gets AmapLocationServiceImp. Its path
 * /amap/location falls in group "amap", which ARouter$$Root$$amap maps to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.amap.AmapLocationServiceImp;
import java.util.Map;

public class ARouter$$Providers$$amap implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.locationservice.ILocationService", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/amap/location", "amap", null, -1, -2147483648));
  }
}

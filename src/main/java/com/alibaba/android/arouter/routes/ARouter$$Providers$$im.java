/*
 * Indexes the two IM providers by interface name. Both sit in group "im", which ARouter$$Root$$im
 * maps to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.nimlib.IMServiceImpl;
import com.velvatra.tg.message.login.TangguoAutoLoginServiceImpl;
import java.util.Map;

/** Providers of the IM services by interface name, for navigation(Class). */
public class ARouter$$Providers$$im implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.imservice.IIMService", RouteMeta.build(RouteType.PROVIDER, IMServiceImpl.class, "/im/service", "im", null, -1, -2147483648));
    // A lookup of AutoLoginService gets TangguoAutoLoginServiceImpl, a class from the message
    // package, while its path /im/autoLogin stays in group "im".
    providers.put("com.velvatra.imservice.AutoLoginService", RouteMeta.build(RouteType.PROVIDER, TangguoAutoLoginServiceImpl.class, "/im/autoLogin", "im", null, -1, -2147483648));
  }
}

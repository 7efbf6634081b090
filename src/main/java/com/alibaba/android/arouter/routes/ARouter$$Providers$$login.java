/*
 * Indexes TgAccountService under com.velvatra.accountservice.IAccountService, so a lookup of the
 * account interface gets the login module's class. Its path /login/account falls in group "login",
 * which ARouter$$Root$$login maps.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.tg.login.TgAccountService;
import java.util.Map;

public class ARouter$$Providers$$login implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.accountservice.IAccountService", RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, -2147483648));
  }
}

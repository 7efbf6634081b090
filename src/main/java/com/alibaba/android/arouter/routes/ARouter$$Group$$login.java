/*
 * Registers the login group: /login/enter starts LoginMainActivity, and /login/account resolves to
 * a TgAccountService provider object. Both entries go into the same atlas map passed in by
 * ARouter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.login.TgAccountService;
import com.tg.login.activity.LoginMainActivity;
import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/enter", RouteMeta.build(RouteType.ACTIVITY, LoginMainActivity.class, "/login/enter", "login", null, -1, -2147483648));
    // Keys must stay distinct: a repeated path would replace the earlier entry.
    atlas.put("/login/account", RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, -2147483648));
  }
}

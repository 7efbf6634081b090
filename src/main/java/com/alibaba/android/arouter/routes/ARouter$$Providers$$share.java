/*
 * Indexes ShareServiceImpl under com.velvatra.share.share.callback.IShareService. Its path, group
 * and values match the /share/service entry in ARouter$$Group$$share, so a lookup by interface and
 * a lookup by path reach one class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.android.basecontainer.share.ShareServiceImpl;
import java.util.Map;

/** Providers of the share part by interface name, for navigation(Class). */
public class ARouter$$Providers$$share implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.share.share.callback.IShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/share/service", "share", null, -1, -2147483648));
  }
}

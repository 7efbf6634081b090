/*
 * Indexes MsgDataDBImpl under com.velvatra.tg.message.msgdb.IMsgDataService for lookups by
 * interface. The path /message/DBData keeps its capitals, and its group "message" is the one
 * ARouter$$Root$$message maps.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.tg.message.msgdb.MsgDataDBImpl;
import java.util.Map;

public class ARouter$$Providers$$message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.tg.message.msgdb.IMsgDataService", RouteMeta.build(RouteType.PROVIDER, MsgDataDBImpl.class, "/message/DBData", "message", null, -1, -2147483648));
  }
}

/*
 * Registers five routes of the message group into ARouter's atlas: four activity paths, each
 * started by its own activity class, and one PROVIDER path, /message/DBData, which resolves to an
 * MsgDataDBImpl object instead of a screen. None declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.tg.message.business.OfficialMessageActivity;
import com.velvatra.tg.message.business.P2PMessageActivity;
import com.velvatra.tg.message.business.SelectLatestActivity;
import com.velvatra.tg.message.business.system.InteractActivity;
import com.velvatra.tg.message.msgdb.MsgDataDBImpl;
import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/interactMessage", RouteMeta.build(RouteType.ACTIVITY, InteractActivity.class, "/message/interactMessage", "message", null, -1, -2147483648));
    // Keys repeat the path argument exactly; /message/selectlatest is all lower case while the
    // other paths use camel case, so callers must match each spelling.
    atlas.put("/message/selectlatest", RouteMeta.build(RouteType.ACTIVITY, SelectLatestActivity.class, "/message/selectlatest", "message", null, -1, -2147483648));
    atlas.put("/message/p2p", RouteMeta.build(RouteType.ACTIVITY, P2PMessageActivity.class, "/message/p2p", "message", null, -1, -2147483648));
    atlas.put("/message/officialMessage", RouteMeta.build(RouteType.ACTIVITY, OfficialMessageActivity.class, "/message/officialMessage", "message", null, -1, -2147483648));
    // -1 and Integer.MIN_VALUE are RouteMeta.build's priority and extra arguments, as on every
    // route here.
    atlas.put("/message/DBData", RouteMeta.build(RouteType.PROVIDER, MsgDataDBImpl.class, "/message/DBData", "message", null, -1, -2147483648));
  }
}

/*
 * Registers the game group's two screens, one under /game/open/h5 and one under /game/open/cocos.
 * Both routes declare the same five extras with the same type codes, so a caller can send the same
 * parameters to either path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.game.render.YppGameCocosActivity;
import com.velvatra.game.render.YppGameH5Activity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // gameName and gameKey share one type code and the three bar keys share another; changing a
    // key's type means updating both routes alike.
    atlas.put("/game/open/h5", RouteMeta.build(RouteType.ACTIVITY, YppGameH5Activity.class, "/game/open/h5", "game", new HashMap<String, Integer>() {{ put("gameName", 8); put("gameKey", 8); put("yppHideNavBar", 3); put("yppHideStatusBar", 3); put("yppStatusBarStyle", 3); }}, -1, -2147483648));
    atlas.put("/game/open/cocos", RouteMeta.build(RouteType.ACTIVITY, YppGameCocosActivity.class, "/game/open/cocos", "game", new HashMap<String, Integer>() {{ put("gameName", 8); put("gameKey", 8); put("yppHideNavBar", 3); put("yppHideStatusBar", 3); put("yppStatusBarStyle", 3); }}, -1, -2147483648));
  }
}

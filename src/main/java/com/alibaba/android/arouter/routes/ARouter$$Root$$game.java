package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the game module (H5 and Cocos game screens, the puzzle pictures screen). */
public class ARouter$$Root$$game implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("game", ARouter$$Group$$game.class);
    routes.put("puzzle", ARouter$$Group$$puzzle.class);
  }
}

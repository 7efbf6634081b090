/*
 * Registers the puzzle group's only route, /puzzle/pic, which ARouter resolves to
 * PuzzlePicHomeActivity and starts as a screen; the params map is null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.game.puzzle.ui.PuzzlePicHomeActivity;
import java.util.Map;

public class ARouter$$Group$$puzzle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/puzzle/pic", RouteMeta.build(RouteType.ACTIVITY, PuzzlePicHomeActivity.class, "/puzzle/pic", "puzzle", null, -1, -2147483648));
  }
}

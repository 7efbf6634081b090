/*
 * Registers /mediaPick/videoPreview under the group string mediaPick, spelled exactly as the
 * path's first segment, to start VideoEditActivity; no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.imagepicker.main.video.VideoEditActivity;
import java.util.Map;

public class ARouter$$Group$$mediaPick implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mediaPick/videoPreview", RouteMeta.build(RouteType.ACTIVITY, VideoEditActivity.class, "/mediaPick/videoPreview", "mediaPick", null, -1, -2147483648));
  }
}

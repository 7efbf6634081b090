/*
 * Registers the album group's one route for ARouter: the path /album/record opens
 * RecordVideoActivity as an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.imagepicker.album.RecordVideoActivity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map names the two extras this route declares, each with the library's type code; -1 is
    // the priority and Integer.MIN_VALUE the extra flags.
    atlas.put("/album/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/album/record", "album", new HashMap<String, Integer>() {{ put("isFromPublish", 0); put("sourceType", 8); }}, -1, -2147483648));
  }
}

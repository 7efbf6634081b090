/*
 * Registers /luxalbum/record to the RecordVideoActivity of the luxalbum capture package, declaring
 * one extra, isFromPublish.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.luxalbum.video.capture.RecordVideoActivity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$luxalbum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The album group's record route declares isFromPublish with the same code plus sourceType;
    // this route declares only the first, and the import picks which RecordVideoActivity is meant.
    atlas.put("/luxalbum/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/luxalbum/record", "luxalbum", new HashMap<String, Integer>() {{ put("isFromPublish", 0); }}, -1, -2147483648));
  }
}

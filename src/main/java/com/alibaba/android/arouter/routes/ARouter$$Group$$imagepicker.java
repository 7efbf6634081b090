/*
 * Registers /imagepicker/preview to open CommonImageGalleryActivity, declaring two extras for it:
 * key_picurl_model and key_photo_position.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tg.imagepicker.preview.CommonImageGalleryActivity;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$imagepicker implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two keys carry different type codes, so they are declared as extras of different kinds.
    atlas.put("/imagepicker/preview", RouteMeta.build(RouteType.ACTIVITY, CommonImageGalleryActivity.class, "/imagepicker/preview", "imagepicker", new HashMap<String, Integer>() {{ put("key_picurl_model", 9); put("key_photo_position", 3); }}, -1, -2147483648));
  }
}

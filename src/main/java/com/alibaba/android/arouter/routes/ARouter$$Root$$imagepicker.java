package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route root of the tg image picker (the media gallery viewer, the video record screen and the recorded video's preview). */
public class ARouter$$Root$$imagepicker implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("imagepicker", ARouter$$Group$$imagepicker.class);
    routes.put("album", ARouter$$Group$$album.class);
    routes.put("mediaPick", ARouter$$Group$$mediaPick.class);
  }
}

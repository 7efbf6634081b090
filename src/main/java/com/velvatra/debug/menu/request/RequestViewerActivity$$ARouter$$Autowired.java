/*
 * The injector for RequestViewerActivity: inject casts the target and copies the "requestData"
 * Serializable extra of its intent into requestItem, which stays null when the extra is absent.
 */
package com.velvatra.debug.menu.request;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RequestViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService.class);

    RequestViewerActivity substitute = (RequestViewerActivity) target;
    // requestItem must stay visible within the package for this direct assignment to compile.
    substitute.requestItem = (RequestItem) substitute.getIntent().getSerializableExtra("requestData");
  }
}

/*
 * Fills RecordVideoActivity.fromPublish from the isFromPublish boolean extra of its launch intent
 * when ARouter injection runs on that activity.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(12738);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    // The field's current value is the default, so a missing extra leaves fromPublish false.
    substitute.fromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.fromPublish);
    AppMethodBeat.o(12738);
  }
}

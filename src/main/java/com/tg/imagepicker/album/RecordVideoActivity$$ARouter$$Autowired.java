/*
 * ARouter injector that copies the launching Intent's extras into RecordVideoActivity's fields.
 * RecordVideoActivity calls it through ARouter.getInstance().inject in initViews.
 */
package com.tg.imagepicker.album;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(22575);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    // When the extra is absent, the field keeps its current value as the default; sourceType
    // becomes null instead.
    substitute.isFromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.isFromPublish);
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    AppMethodBeat.o(22575);
  }
}

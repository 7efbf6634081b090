/*
 * Fills VideoPunlishActivity's videoUrl from the intent's "videoUrl" string extra when ARouter
 * injects the activity. A plain String field needs no conversion by the serialization service
 * looked up here.
 */
package com.velvatra.android.luxalbum.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class VideoPunlishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(11613);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPunlishActivity substitute = (VideoPunlishActivity)target;
    substitute.videoUrl = substitute.getIntent().getStringExtra("videoUrl");
    AppMethodBeat.o(11613);
  }
}

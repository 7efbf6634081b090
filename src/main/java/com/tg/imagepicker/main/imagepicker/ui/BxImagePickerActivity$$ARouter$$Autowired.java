/*
 * Copies launch extras from the activity's intent into the public fields of BxImagePickerActivity
 * when ARouter injects it. The activity calls ARouter's inject at the top of onCreate, so these
 * fields hold the caller's values before the picker config is set up from them.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.TimeLineExtrasModel;

public class BxImagePickerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(24613);
    // The serialization service is fetched on every injection but none of the four fields below
    // reads through it; each comes straight from the intent.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BxImagePickerActivity substitute = (BxImagePickerActivity)target;
    substitute.timeLineExtras = (TimeLineExtrasModel) substitute.getIntent().getSerializableExtra("extParams");
    // The field's current value is the fallback, so showRecommend stays at its default false
    // unless the intent carries the "showRecommend" extra.
    substitute.showRecommend = substitute.getIntent().getBooleanExtra("showRecommend", substitute.showRecommend);
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.type = substitute.getIntent().getStringExtra("type");
    AppMethodBeat.o(24613);
  }
}

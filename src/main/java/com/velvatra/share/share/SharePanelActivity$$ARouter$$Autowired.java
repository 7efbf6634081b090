/*
 * Fills SharePanelActivity's shareModel from the Serializable extra stored under the key
 * "shareModel" in the launching intent. ARouter runs this inject method when the activity calls
 * ARouter.getInstance().inject(this).
 */
package com.velvatra.share.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

public class SharePanelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(21638);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SharePanelActivity substitute = (SharePanelActivity)target;
    // getSerializableExtra returns null when the extra is absent, and onCreate handles a null
    // model by closing the activity.
    substitute.shareModel = (ShareModel) substitute.getIntent().getSerializableExtra("shareModel");
    AppMethodBeat.o(21638);
  }
}

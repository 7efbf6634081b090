/*
 * Copies values from the launching intent's extras into the chat activity's package-visible fields
 * when ARouter injects it. Each of the six string keys replaces its field only when present;
 * otherwise the field keeps its current value.
 */
package com.velvatra.tg.message.business;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class P2PMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(21865);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a P2PMessageActivity; any other object throws
    // ClassCastException.
    P2PMessageActivity substitute = (P2PMessageActivity)target;
    // The field's own value is the getString default, so a missing key or null value leaves the
    // activity's empty-string initializer in place.
    substitute.sessionId = substitute.getIntent().getExtras() == null ? substitute.sessionId : substitute.getIntent().getExtras().getString("sessionId", substitute.sessionId);
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("userId", substitute.userId);
    substitute.nickname = substitute.getIntent().getExtras() == null ? substitute.nickname : substitute.getIntent().getExtras().getString("nickname", substitute.nickname);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.otherAvatarFrame = substitute.getIntent().getExtras() == null ? substitute.otherAvatarFrame : substitute.getIntent().getExtras().getString("otherAvatarFrame", substitute.otherAvatarFrame);
    substitute.avatar = substitute.getIntent().getExtras() == null ? substitute.avatar : substitute.getIntent().getExtras().getString("avatar", substitute.avatar);
    AppMethodBeat.o(21865);
  }
}

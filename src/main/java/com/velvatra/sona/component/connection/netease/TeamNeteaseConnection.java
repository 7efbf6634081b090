/*
 * Connects a room to NetEase IM team sessions. On assembling it registers a receive-message
 * observer with the NIM SDK and, if a login already exists, dispatches CONNECT_INIT_SUCCESS at
 * once. On unAssembling it unregisters that same observer. Received message batches go to the
 * inherited receiveMessages.
 */
package com.velvatra.sona.component.connection.netease;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.driver.RoomDriver;

import java.util.List;

public class TeamNeteaseConnection extends NeteaseConnection {

  /**
   * Held in a field so that registration with true and unregistration with false pass the same
   * observer instance.
   */
  private Observer<List<IMMessage>> messageObserver = (messages) -> onMessageReceived(messages);

  public TeamNeteaseConnection(RoomDriver driver) {
    super(driver);
    AppMethodBeat.i(13207);
    AppMethodBeat.o(13207);
  }

  @Override
  protected SessionTypeEnum getSessionType() {
    return SessionTypeEnum.TEAM;
  }

  @Override
  public void assembling() {
    AppMethodBeat.i(13208);
    super.assembling();
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    // Success is announced here only when a login already exists; otherwise this method dispatches
    // nothing.
    if (isLoggedIn()) {
      dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
    }
    AppMethodBeat.o(13208);
  }

  @Override
  public void unAssembling() {
    AppMethodBeat.i(13209);
    super.unAssembling();
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    AppMethodBeat.o(13209);
  }

  private void onMessageReceived(List<IMMessage> messages) {
    AppMethodBeat.i(13211);
    receiveMessages(messages);
    AppMethodBeat.o(13211);
  }

}

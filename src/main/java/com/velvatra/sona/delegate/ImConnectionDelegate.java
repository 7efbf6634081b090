/*
 * Bridges the room's IM connection and the plugin layer. It sends connect messages through a
 * RoomMessageUploader and restarts the IM component on connect. It also turns component messages
 * from the RoomDriver into MessageEntity and lifecycle callbacks for one registered observer. A
 * ForwardingStopCallback stored in the driver links connect to the later CONNECT_INIT_SUCCESS or
 * CONNECT_INIT_FAIL, which completes and removes it. Hot-switch and channel-reconnect commands
 * arrive as IM messages; they are parsed from JSON and posted through the driver to act on the
 * current connection.
 */
package com.velvatra.sona.delegate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.ResultCallback;
import com.velvatra.sona.component.connection.ConnectionMessage;
import com.velvatra.sona.component.connection.MessageGroupEnum;
import com.velvatra.sona.component.connection.MessageItemEnum;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.ComponentType;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.entity.MessageEntity;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.internal.ConnectMessage;
import com.velvatra.sona.plugin.observer.BaseObserver;
import com.velvatra.sona.plugin.observer.MessageEntityObserver;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.report.SonaReporter;

import app.plugin.ConnectPlugin;
import app.plugin.Plugin;
import app.plugin.PluginCallback;
import app.plugin.config.PluginParams;
import app.plugin.config.PluginRequest;
import room.cloudstore.MessageSender;
import room.cloudstore.RoomMessageUploader;
import sona.proxy.ForwardingStopCallback;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public class ImConnectionDelegate extends BaseDelegate implements MessageEntityObserver, MessageSender, ConnectPlugin {

  /**
   * Only one observer is kept: registering another replaces it, and release clears it. Every
   * forwarding callback checks it for null first.
   */
  private MessageEntityObserver observer;
  private RoomDriver componentDriver;
  private RoomMessageUploader imHelper;

  @Override
  public void addObserver(MessageEntityObserver listener) {
    AppMethodBeat.i(13442);
    // The cast selects the addPlugin overload that stores the observer, not the one taking
    // PluginParams.
    addPlugin((MessageEntityObserver) listener);
    AppMethodBeat.o(13442);
  }

  @Override
  public Plugin withConfig(PluginParams config) {
    AppMethodBeat.i(13441);
    // The config is stored in the driver, and this delegate itself is returned as the plugin.
    Plugin plugin = addPlugin((PluginParams) config);
    AppMethodBeat.o(13441);
    return plugin;
  }

  public ImConnectionDelegate(RoomDriver driver) {
    AppMethodBeat.i(13424);
    this.componentDriver = driver;
    // Built once here and used in this class only by sendConnectMessage; this delegate is passed
    // to it twice.
    imHelper = new RoomMessageUploader(driver, this, this);
    AppMethodBeat.o(13424);
  }

  @Override
  public void sendConnectRequest(ConnectMessage message, PluginCallback callback) {
    AppMethodBeat.i(13425);
    // Plain connect requests always use option 0.
    sendConnectMessage(message, 0, callback);
    AppMethodBeat.o(13425);
  }

  @Override
  public void sendConnectMessage(ConnectMessage connectMessage, int option, PluginCallback callback) {
    AppMethodBeat.i(13426);
    // Both a live connection and a GameInfoHolder are required, since the room id comes from
    // GameInfoHolder. If either is missing, the callback fails with 50001, but only a missing
    // connection is reported.
    if (componentDriver.getConnection() == null || componentDriver.acquire(GameInfoHolder.class) == null) {
      if (componentDriver.getConnection() == null) {
        SonaReportEvent event = new SonaReportEvent.Builder()
            .withCode(-32001)
            .withContent("状态不对<2>")
            .withType(7)
            .build();
        SonaReporter.INSTANCE.report(event);
      }

      if (callback != null) {
        callback.onError(50001, "房间状态不对");
      }
      // Closes the trace pair before the early return so the i and o calls for 13426 stay
      // balanced.
      AppMethodBeat.o(13426);
      return;
    }

    // An IM component that is not started is only reported; the message is still sent below.
    if (!componentDriver.isStarted(ComponentType.IM)) {
      SonaReportEvent event = new SonaReportEvent.Builder()
          .withCode(-32001)
          .withContent("状态不对<1>")
          .withType(7)
          .build();
      SonaReporter.INSTANCE.report(event);
    }

    //发送到频道
    imHelper.sendConnectMessage(connectMessage, option,
        componentDriver.acquire(GameInfoHolder.class).roomId, callback);
    AppMethodBeat.o(13426);
  }


  @Override
  public void connect(PluginCallback callback) {
    AppMethodBeat.i(13428);
    // The wrapped callback is provided to the driver so that onComponentMessage can fetch it by
    // class when initialization later succeeds or fails. IM_CHANGE_START is dispatched before the
    // stop, and the stop precedes the start, so IM is torn down and started again even if it is
    // already running.
    ForwardingStopCallback callback2 = new ForwardingStopCallback(callback);
    componentDriver.provide(callback2);
    //启动前，通知开始切换
    componentDriver.dispatchMessage(ComponentMessage.IM_CHANGE_START, null);
    //关闭IM
    componentDriver.stop(ComponentType.IM);
    //启动IM
    componentDriver.start(ComponentType.IM);
    AppMethodBeat.o(13428);
  }

  public void addPlugin(MessageEntityObserver observer) {
    this.observer = observer;
  }

  public Plugin addPlugin(PluginParams params) {
    AppMethodBeat.i(13429);
    componentDriver.provide(params);
    AppMethodBeat.o(13429);
    return this;
  }

  @Override
  public void onMessage(MessageEntity entity) {
    AppMethodBeat.i(13430);
    // Entities are dropped while IM is not started, even when an observer is set.
    if (componentDriver.isStarted(ComponentType.IM) && observer != null) {
      observer.onMessage(entity);
    }
    AppMethodBeat.o(13430);
  }

  @Override
  public void onEnd() {
    AppMethodBeat.i(13431);
    if (observer != null) {
      observer.onEnd();
    }
    AppMethodBeat.o(13431);
  }

  @Override
  public void onBegin() {
    AppMethodBeat.i(13432);
    if (observer != null) {
      observer.onBegin();
    }
    AppMethodBeat.o(13432);
  }

  @Override
  public void onUpdate(int status) {
    AppMethodBeat.i(13433);
    if (observer != null) {
      observer.onUpdate(status);
    }
    AppMethodBeat.o(13433);
  }

  @Override
  public void onComponentMessage(ComponentMessage message, Object data) {
    AppMethodBeat.i(13434);
    switch (message) {
      case CONNECT_REV_MESSAGE:

        // Data that is not a ConnectionMessage is ignored. The group decides the entity type:
        // BASIC maps the item's value through Role.fromValue, CUSTOM and COMMAND use fixed types,
        // and other groups produce no entity. The control checks below run whatever the group is.
        if (data instanceof ConnectionMessage) {
          ConnectionMessage usefulMsg = (ConnectionMessage) data;
          MessageGroupEnum rawMsgTag = usefulMsg.getGroup();
          MessageItemEnum name = usefulMsg.getItem();
          String content = usefulMsg.getContent();
          switch (rawMsgTag) {
            case BASIC:
              onMessage(new MessageEntity(MessageEntity.MessageType.Role.fromValue(name.getValue()), content));
              break;
            case CUSTOM:
              onMessage(new MessageEntity(MessageEntity.MessageType.CUSTOM, content));
              break;
            case COMMAND:
              onMessage(new MessageEntity(MessageEntity.MessageType.COMMAND, content));
              break;
            default:
              break;
          }
          //处理ims类型切换的消息
          if (name == MessageItemEnum.IM_HOT_SWITCH) {
            // An empty body returns before parsing and before the report, so no 32005 event is
            // sent for it.
            if (TextUtils.isEmpty(content)) {
              AppMethodBeat.o(13434);
              return;
            }
            // A parse failure is printed and swallowed, and the 32005 report still goes out with
            // the raw content. For content {"imType":"x"}, the switch is posted with "x"; if the
            // key is absent, getString yields null.
            try {
              //解析消息内容
              JSONObject jsonObject = JSONObject.parseObject(content);
              String imType = jsonObject.getString("imType");
              //通知IM正在切换
              componentDriver.post(() -> {
                notifyImTypeChanged(imType);
              });
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
            SonaReportEvent event = new SonaReportEvent.Builder()
                .withCode(32005)
                .withContent(content)
                .withType(3)
                .build();
            SonaReporter.INSTANCE.report(event);
          } else if (name == MessageItemEnum.IM_CHANNEL_RECONNECT) {//通道重连
            // As with the hot switch, an empty body skips both the parse and the 32006 report.
            if (TextUtils.isEmpty(content)) {
              AppMethodBeat.o(13434);
              return;
            }
            try {
              //解析消息内容
              JSONObject jsonObject = JSONObject.parseObject(content);
              String imType = jsonObject.getString("imType");
              String uid = jsonObject.getString("uid");

              //检查消息中的UID是不是自己
              componentDriver.post(() -> {
                notifyChannelReconnect(uid, imType);
              });
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
            SonaReportEvent event = new SonaReportEvent.Builder()
                .withCode(32006)
                .withContent(content)
                .withType(3)
                .build();
            SonaReporter.INSTANCE.report(event);
          }
        }
        break;

      case CONNECT_ERROR:
        // The data must be an Integer: other types throw ClassCastException, and null throws
        // NullPointerException when unboxed to int.
        onUpdate((Integer) data);
        break;

      case CONNECT_DISCONNECT:
        onEnd();
        break;

      case CONNECT_RECONNECT:
        onBegin();
        break;

      case CONNECT_INIT_SUCCESS:
        //上报消息，IM切换完成
        componentDriver.dispatchMessage(ComponentMessage.IM_CHANGE_END, null);
        //通知切换IM的调用方
        ForwardingStopCallback callback = componentDriver.acquire(ForwardingStopCallback.class);
        // IM_CHANGE_END is dispatched even when no callback is stored. A stored callback is
        // completed once and removed, so a later init success without a new connect only
        // dispatches IM_CHANGE_END.
        if (callback != null) {
          callback.onSuccess();
          componentDriver.remove(ForwardingStopCallback.class);
        }
        break;

      case CONNECT_INIT_FAIL:
        ForwardingStopCallback callback2 = componentDriver.acquire(ForwardingStopCallback.class);
        if (callback2 != null) {
          // Fails with 50018 and the data cast to String as the message; IM_CHANGE_END is not
          // dispatched on this path.
          callback2.onError(50018, (String) data);
          componentDriver.remove(ForwardingStopCallback.class);
        }
        break;
    }
    AppMethodBeat.o(13434);
  }

  /**
   * 通知IM类型改变
   *
   * @param imType
   */
  private void notifyImTypeChanged(String imType) {
    AppMethodBeat.i(13445);
    // Without a connection, the switch is skipped with no error.
    if (componentDriver.getConnection() != null) {
      componentDriver.getConnection().switchIm(imType);
    }
    AppMethodBeat.o(13445);
  }

  /**
   * 通知所有相同UID的ims通道重新连接了
   *
   * @param uid    当前被定向的UID
   * @param imType 当前IM的通道类型
   */
  private void notifyChannelReconnect(String uid, String imType) {
    AppMethodBeat.i(13443);
    //取出UserData，检查UID是不是相同
    UserData data = componentDriver.acquire(UserData.class);
    // Reconnects only when the message names this user's uid; a missing UserData or a different
    // uid does nothing. TextUtils.equals treats two nulls as equal, so a null stored uid matches a
    // null uid from the message.
    if (data != null && TextUtils.equals(data.getUid(), uid)) {
      if (componentDriver.getConnection() != null) {
        componentDriver.getConnection().reconnect(imType);
      }
    }
    AppMethodBeat.o(13443);
  }


  @Override
  public PluginEnum getPluginType() {
    return PluginEnum.CONNECT;
  }

  @Override
  public void send(String msg, Function2<? super Integer, ? super String, Unit> callback) {
    AppMethodBeat.i(13437);
    // Adapts ResultCallback to the Kotlin callback: success becomes (0, "") and failure passes the
    // code and info through. With no connection, the callback fails at once with 50001.
    if (componentDriver.getConnection() != null) {
      componentDriver.getConnection().sendMessage(msg, new ResultCallback() {
        @Override
        public void onSuccess() {
          AppMethodBeat.i(13415);
          callback.invoke(0, "");
          AppMethodBeat.o(13415);
        }

        @Override
        public void onFailure(int code, String info) {
          AppMethodBeat.i(13417);
          callback.invoke(code, info);
          AppMethodBeat.o(13417);
        }
      });
    } else {
      callback.invoke(50001, "房间状态不对");
    }
    AppMethodBeat.o(13437);
  }

  @Override
  public void release() {
    AppMethodBeat.i(13439);
    super.release();
    // Removes the stored PluginParams and the observer so nothing is delivered after release. Any
    // ForwardingStopCallback stored by connect is not removed here.
    componentDriver.remove(PluginParams.class);
    this.observer = null;
    AppMethodBeat.o(13439);
  }
}

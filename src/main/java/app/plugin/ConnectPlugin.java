package app.plugin;

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.internal.ConnectMessage;
import com.velvatra.sona.plugin.observer.MessageEntityObserver;

import app.plugin.config.PluginParams;

/**
 * 连接插件
 */

@SonaPluginAnnotation(PluginEnum.CONNECT)
public interface ConnectPlugin extends Plugin<PluginParams, MessageEntityObserver> {
    //发送连麦自定义消息
    void sendConnectMessage(ConnectMessage connectMessage, int state, PluginCallback callback);

    //发送连麦请求
    void sendConnectRequest(ConnectMessage connectMessage, PluginCallback callback);

    //发送注册连接请求
    void connect(PluginCallback callback);

}

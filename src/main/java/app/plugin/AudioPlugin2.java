/*
 * Declares the audio plugin contract, registered under PluginEnum.AUDIO by its annotation,
 * configured with AudioConfig and observed through MessageObserver. Most operations report their
 * outcome through a PluginCallback, while the device list and the stream supplier are returned
 * directly.
 */
package app.plugin;

import com.velvatra.sona.component.audio.StreamInfo2;
import com.velvatra.sona.data.StreamSupplierEnum;
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.observer.MessageObserver;

import app.plugin.config.AudioConfig;

import java.util.List;

/**
 * 音频插件
 */

@SonaPluginAnnotation(PluginEnum.AUDIO)
public interface AudioPlugin2 extends Plugin<AudioConfig, MessageObserver> {
    //启动音频流
    void startAudio(PluginCallback streamInfo);

    //停止音频流
    void stopAudio(PluginCallback streamInfo);

    //重置音频推流
    void resetAudio(PluginCallback streamInfo);

    //获取音频流推流设备信息
    List<StreamInfo2> getAudioDevices();

    /**
     * Returns the stream supplier as a StreamSupplierEnum value; it takes no callback, so the
     * answer comes back from the call itself.
     */
    StreamSupplierEnum getStreamSupplier();

    //增加音频流
    void enableAudio(PluginCallback callback);

    //减少音频流
    void disableAudio(PluginCallback callback);

    //启用音频流
    void enableAudioStream(String streamInfo, PluginCallback callback);

    //禁用音频流
    void disableAudioStream(String streamInfo, PluginCallback callback);

    //修改音频流禁用状态
    void setAudioStreamEnabled(String streamInfo, boolean enabled, PluginCallback callback);

    //修改音频流禁用状态
    void setAudioEnabled(boolean enabled, PluginCallback callback);

    //静音
    void setAudioMuted(boolean isMuted, PluginCallback callback);

}

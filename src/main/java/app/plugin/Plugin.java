package app.plugin;

import app.plugin.config.PluginRequest;

import com.velvatra.sona.plugin.observer.BaseObserver;

/**
 * 插件接口
 */

public interface Plugin<R extends PluginRequest, T extends BaseObserver> {

    /**
     * 配置
     */
    Plugin withConfig(R request);

    /**
     * 插入监听者
     *
     * @param observer 观察者
     */
    void addObserver(T observer);
}

/*
 * Maps each action name to the plugins that handle it for one H5 page. Plugins enter either by
 * reflection through installPlugin or as ready objects through attachPlugin. Both paths let the
 * plugin list its actions in onPrepare, index it under each action, and only then call
 * onInitialize with the shared context. A static registry of installers, filled by
 * registerGlobalInstaller, is shared by every manager and replayed in each new manager's
 * constructor.
 */
package com.velvatra.android.h5container.core;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * H5与native交互处理器注册管理
 */
public class PluginManager {

    private H5Context context;
    private HashMap<String, List<H5Plugin>> handlersByEvent;
    /**
     * Static and concurrent, so registrations from any thread are seen by every manager created
     * afterwards; keys are unique, so a second installer with the same key replaces the first.
     */
    private static Map<String, ManagerInstaller> pluginRegistry = new ConcurrentHashMap<>();

    public PluginManager(H5Context context) {
        AppMethodBeat.i(3547);
        this.handlersByEvent = new HashMap<>();
        H5Container.getApplication();
        this.context = context;
        if (pluginRegistry != null && pluginRegistry.size() > 0) {

            Collection<ManagerInstaller> installers = pluginRegistry.values();
            if (!installers.isEmpty()) {
                // Installers run in the map's iteration order, which ConcurrentHashMap does not
                // define, so one installer cannot rely on another having run first.
                for (ManagerInstaller c : installers) {
                    if (c != null) {
                        c.install(this);
                    }
                }
            }
        }
        AppMethodBeat.o(3547);
    }

    /**
     * 安装插件
     *
     * @param pluginClass 插件对象
     * @param param       构造参数，为空时使用无参构造
     */
    public void installPlugin(Class<? extends H5Plugin> pluginClass, Object param) {
        AppMethodBeat.i(3550);
        try {
            H5Plugin plugin;
            // With a param, the constructor is looked up by param's exact runtime class, so a
            // constructor declared with a supertype or interface parameter is not found and the
            // NoSuchMethodException is only printed.
            if (param == null) {
                plugin = pluginClass.newInstance();
            } else {
                plugin = pluginClass.getDeclaredConstructor(param.getClass()).newInstance(param);
            }
            EventSubscriptions subscriptions = new EventSubscriptions();
            plugin.onPrepare(subscriptions);
            Iterator<String> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                String actionId = iterator.next();
                List<H5Plugin> handlers = handlersByEvent.get(actionId);
                if (handlers == null) {
                    handlers = new ArrayList<>();
                    handlersByEvent.put(actionId, handlers);
                }
                // Appends rather than replaces, so several plugins can handle one action, and
                // installing the same class twice registers two instances.
                handlers.add(plugin);
            }
            plugin.onInitialize(context);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(3550);
    }

    /**
     * 移除事件处理器
     * @param eventName 事件 name
     */
    public void removeEventHandlers(String eventName) {
        AppMethodBeat.i(3551);
        handlersByEvent.remove(eventName);
        AppMethodBeat.o(3551);
    }


    /**
     * 附加插件
     *
     * @param plugin 插件对象
     */
    public void attachPlugin(H5Plugin plugin) {
        AppMethodBeat.i(3553);
        EventSubscriptions subscriptions = new EventSubscriptions();
        plugin.onPrepare(subscriptions);
        Iterator<String> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            String actionId = iterator.next();
            List<H5Plugin> handlers = handlersByEvent.get(actionId);
            if (handlers == null) {
                handlers = new ArrayList<>();
                handlersByEvent.put(actionId, handlers);
            } else {
                // Clearing first makes the attached plugin the sole handler of each action it
                // subscribes to; for example, if "closeLoading" had plugins A and B, attaching C
                // with that action leaves only C.
                handlers.clear();
            }
            handlers.add(plugin);
        }
        plugin.onInitialize(context);
        AppMethodBeat.o(3553);
    }

    /**
     * 获取H5与native交互处理器
     *
     * @param eventId 事件id
     * @return 处理器集合
     */
    public List<H5Plugin> getHandlers(String eventId) {
        AppMethodBeat.i(3554);
        // Returns the live internal list, or null when no plugin subscribed to eventId.
        List<H5Plugin> h5Plugins = handlersByEvent.get(eventId);
        AppMethodBeat.o(3554);
        return h5Plugins;
    }

    /**
     * 是否注册事件处理器
     *
     * @param eventId 事件id
     * @return 是否已注册
     */
    public boolean hasHandlers(String eventId) {
        AppMethodBeat.i(3555);
        boolean value = handlersByEvent.containsKey(eventId);
        AppMethodBeat.o(3555);
        return value;
    }

    public void clearHandlers() {
        AppMethodBeat.i(3556);
        handlersByEvent.clear();
        AppMethodBeat.o(3556);
    }

    /**
     * 注册全局插件
     * @param installer 管理安装者
     */
    public static void registerGlobalInstaller(ManagerInstaller installer) {
        AppMethodBeat.i(3557);
        // Null installers and installers with a null or empty key are ignored silently.
        if (installer == null || TextUtils.isEmpty(installer.getKey())) {
            AppMethodBeat.o(3557);
            return;
        }
        pluginRegistry.put(installer.getKey(), installer);
        AppMethodBeat.o(3557);
    }

    public interface ManagerInstaller {
        /**
         * key
         *
         * @return key
         */
        String getKey();

        /**
         * 安装
         *
         * @param pluginManager PluginManager
         */
        void install(PluginManager pluginManager);
    }
}

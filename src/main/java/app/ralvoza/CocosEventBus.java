/*
 * Maps event key strings to the handlers that process events coming from the H5 or Cocos side.
 * Modules passed to the static registerModule live in one map keyed by module name, and each bus
 * constructed afterwards calls attach on every one of them so they can add their handlers.
 * Handlers are added either by class, built through reflection, or as ready instances. Both paths
 * ask the handler for its keys through an EventKeys, file it under each key, then call
 * onRegistered.
 */
package app.ralvoza;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端处理H5/Cocos事件的总线
 */
public class CocosEventBus {
    /**
     * Per-bus map from event key to handlers in registration order. A key present here always has
     * at least one handler, because lists are created only when a handler is added, and removal
     * drops the whole entry.
     */
    private HashMap<String, List<CocosEventHandler>> handlers;
    /**
     * Shared by all bus instances. A later module with the same name replaces the earlier one.
     */
    private static Map<String, BusModule> modules;

    static {
        AppMethodBeat.i(15498);
        modules = new HashMap<>();
        AppMethodBeat.o(15498);
    }

    public CocosEventBus() {
        AppMethodBeat.i(15488);
        this.handlers = new HashMap<>();
        // Only modules registered before this constructor runs are attached to this bus.
        if (modules != null && modules.size() > 0) {
            Collection<BusModule> modulesCollection = modules.values();
            if (!modulesCollection.isEmpty()) {
                Iterator<BusModule> iterator = modulesCollection.iterator();
                while (iterator.hasNext()) {
                    BusModule module = iterator.next();
                    if (module != null)
                        module.attach(this);
                }
            }
        }
        AppMethodBeat.o(15488);
    }

    /**
     * With a null param the no-arg constructor is used. Otherwise the declared constructor whose
     * parameter type is exactly param's runtime class is looked up, so a constructor declared with
     * a supertype of the argument is not found. Each call creates a new instance and appends it,
     * so registering one class twice leaves two handlers under each of its keys.
     */
    public void registerHandler(Class<? extends CocosEventHandler> clazz, Object param) {
        AppMethodBeat.i(15489);
        try {
            CocosEventHandler handler;
            if (param == null){
                handler = clazz.newInstance();
            }
            else {
                Constructor<? extends CocosEventHandler> con = clazz.getDeclaredConstructor(param.getClass());
                handler = con.newInstance(param);
            }

            EventKeys eventKeys = new EventKeys();
            handler.registerEvents(eventKeys);
            Iterator<String> iterator = eventKeys.keyIterator();

            while (iterator.hasNext()){
                String key = iterator.next();
                List<CocosEventHandler> list = handlers.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    handlers.put(key, list);
                }
                list.add(handler);
            }
            handler.onRegistered();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(15489);
    }

    /**
     * Drops every handler for the key, after which hasHandlers reports false and getHandlers
     * returns null for it.
     */
    public void removeHandlers(String key){
        AppMethodBeat.i(15490);
        handlers.remove(key);
        AppMethodBeat.o(15490);
    }


    /**
     * Unlike registerHandler, this replaces rather than appends: for each declared key, existing
     * handlers are cleared so this instance becomes the only one. For example, if A handles x and
     * y and B then registers x, x reaches only B while y still reaches A.
     */
    public void registerInstance(CocosEventHandler eventHandler) {
        AppMethodBeat.i(15491);
        EventKeys eventKeys = new EventKeys();
        eventHandler.registerEvents(eventKeys);
        Iterator<String> iterator = eventKeys.keyIterator();

        while (iterator.hasNext()){
            String key = iterator.next();
            List<CocosEventHandler> list = handlers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                handlers.put(key, list);
            }else {
                list.clear();
            }
            list.add(eventHandler);
        }
        eventHandler.onRegistered();
        AppMethodBeat.o(15491);
    }

    /**
     * Returns the bus's own stored list, or null when the key has no handlers.
     */
    public List<CocosEventHandler> getHandlers(String eventKey) {
        AppMethodBeat.i(15492);
        List<CocosEventHandler> result = handlers.get(eventKey);
        AppMethodBeat.o(15492);
        return result;
    }

    public boolean hasHandlers(String eventKey){
        AppMethodBeat.i(15493);
        boolean isExist = handlers.containsKey(eventKey);
        AppMethodBeat.o(15493);
        return isExist;
    }


    public void clearHandlers() {
        AppMethodBeat.i(15494);
        handlers.clear();
        AppMethodBeat.o(15494);
    }

    /**
     * Keyed by getModuleName, so re-registering a name replaces the old module. Buses that already
     * exist are not affected.
     */
    public static void registerModule(BusModule module) {
        AppMethodBeat.i(15496);
        if (module != null && !TextUtils.isEmpty(module.getModuleName())) {
            modules.put(module.getModuleName(), module);
        }
        AppMethodBeat.o(15496);
    }

    /**
     * 用于模块向{@link CocosEventBus}注册自有事件处理器
     */
    public interface BusModule {
        String getModuleName();
        void attach(CocosEventBus bus);
    }

}

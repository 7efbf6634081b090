/*
 * Contract for a handler on CocosEventBus: it declares its event keys, is notified once
 * registered, then receives matching events along with the current activity, and has a hook for
 * activity results.
 */
package app.ralvoza;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.game.CocosEvent;

/**
 * 客户端处理H5/Cocos的事件的handler
 */
public interface CocosEventHandler {

    void onRegistered();

    /**
     * 注册时，获取注册的事件keys
     */
    void registerEvents(EventKeys keys);

    /**
     * 处理事件
     */
    void handleEvent(FragmentActivity activity, CocosEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

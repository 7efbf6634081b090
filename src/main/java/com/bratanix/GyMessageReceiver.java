/*
 * Base broadcast receiver with empty bodies for every GyEventListener method, so a subclass
 * overrides only the events it needs. Each received intent is passed, together with the context
 * and this receiver as the listener, to the MessageDispatcher2 singleton.
 */
package com.bratanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gy.runtime.MessageDispatcher2;

/**
 *
 * 默认广播消息处理类
 *
 * SDK发出的广播消息，均由该类处理并调用对应的接口方法
 *
 */
public abstract class GyMessageReceiver extends BroadcastReceiver implements GyEventListener {
    @Override
    public void onVerifySuccess(Context context, GYResponse response) {

    }

    @Override
    public void onMessage(Context context, String message) {

    }

    @Override
    public void onStateChanged(Context context, boolean isVerifying) {

    }

    @Override
    public void onVerifyFailure(Context context, GYResponse response) {

    }

    @Override
    public void onError(Context context, String message) {

    }

    @Override
    public void onCancel(Context context, GYResponse response) {

    }

    @Override
    public void onComplete(Context context, GYResponse response) {

    }

    @Override
    public void onTimeout(Context context, GYResponse response) {

    }

    /**
     * No filtering happens here; every broadcast this receiver gets is delegated unchanged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MessageDispatcher2.getInstance().dispatch(context, intent, this);
    }
}

/*
 * Contract that DebugService forwards to; extending ARouter's IProvider lets an implementation be
 * looked up by this interface type and adds the init(Context) hook.
 */
package com.velvatra.debugservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IDebugService extends IProvider {

    void showFloatWindow();

    boolean isDebugMode();

    boolean isLogEnabled();

    boolean isEnabled();

    String getDebugInfo();

    boolean isRecording();

    void setExtras(Map<String, Object> extras);

    void reset();

    void attachActivity(Activity activity);

    void refresh();

    boolean isShowing();

}

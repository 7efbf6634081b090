// Stand-in for the GeTui push SDK (not served): reads an APPFRONT action from its JSON and hands a due
// task to the push core.
package com.igexin.push.core.action.handler;

import android.os.Message;

import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.bean.AppFrontActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFrontActionHandler {

    public BaseActionBean parseAction(JSONObject json) throws JSONException {
        AppFrontActionBean action = new AppFrontActionBean();
        action.actionId = json.getString("actionid");
        action.type = json.optString("type", "appfront");
        action.interval = json.getInt("interval");
        return action;
    }

    public void executeAction(PushTaskBean task, BaseActionBean action) {
        PushCore.CoreHolder.get().sendMessage(Message.obtain(null, CoreConsts.MSG_EXECUTE_ACTION, task));
    }
}

/*
 * Base for listeners that each handle one kind of custom notification, picked by the type string
 * given at construction. Notification content is parsed as JSON: its "type" value is matched
 * against actionType, and its "data" value is converted to the subclass's data class before
 * onAction runs. Content with no type goes to the deprecated no-type hook instead. dispatch gives
 * the same routing for a type and data passed in as strings, with no received notification object.
 */
package com.velvatra.tg.message.notification;

import android.text.TextUtils;

import com.velvatra.imservice.model.CustomNotification;

import org.json.JSONObject;

import app.util4.JsonUtils;
import app.log.Logger;

public abstract class BaseCustomNotificationAction<T> implements CustomNotificationListener {

    private static final String TAG = "BaseCustomNotificationAction";

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    private String actionType;

    private Class<T> dataClass;

    @Deprecated
    protected void onNotificationWithoutType(CustomNotification customNotification) {
    }

    protected abstract void onAction(CustomNotification customNotification, String str, T t);

    public BaseCustomNotificationAction(String str, Class<T> cls) {
        this.actionType = str;
        this.dataClass = cls;
    }

    @Override
    public void onNotification(CustomNotification customNotification) {
        // Null notifications and empty content are dropped without a log; malformed JSON or a
        // failed conversion is caught below and only logged.
        if (customNotification != null && !TextUtils.isEmpty(customNotification.getContent())) {
            try {
                JSONObject jSONObject = new JSONObject(customNotification.getContent());
                String optString = jSONObject.optString(KEY_TYPE);
                // optString returns an empty string when the key is absent, so a missing type and
                // an empty type both take this branch.
                if (TextUtils.isEmpty(optString)) {
                    onNotificationWithoutType(customNotification);
                } else if (TextUtils.equals(this.actionType, optString)) {
                    onAction(customNotification, optString, JsonUtils.parseObject(jSONObject.optString(KEY_DATA), this.dataClass));
                }
            } catch (Exception e) {
                Logger.log(TAG, e.getMessage());
            }
        }
    }

    /**
     * An empty type wraps the data as notification content for the no-type hook; a matching type
     * passes null as the notification to onAction, so subclasses must accept a null notification
     * here.
     */
    public void dispatch(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            CustomNotification customNotification = new CustomNotification();
            customNotification.setContent(str2);
            onNotificationWithoutType(customNotification);
        } else if (TextUtils.equals(this.actionType, str)) {
            try {
                onAction(null, str, JsonUtils.parseObject(str2, this.dataClass));
            } catch (Exception e) {
                Logger.log(TAG, "type=" + str + ",data=" + str2 + ",message=" + e.getMessage());
            }
        }
    }
}

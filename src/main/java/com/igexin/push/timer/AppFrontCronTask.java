/*
 * Loads stored app-front push messages from the local database and replays each one's action on
 * its own interval in minutes. Loading, in the constructor and again in loadMessages, clears
 * messageMap and walks the query cursor. It decodes each row's info blob into JSON, parses one
 * AppFrontActionBean through AppFrontActionHandler and wraps it in a PushTaskBean. messageMap and
 * timeMap are static and use the same key, taskId + "," + messageId. timeMap holds when each
 * message last fired. run executes an action only after its interval has passed since that time,
 * then restamps the entry.
 */
package com.igexin.push.timer;

import android.database.Cursor;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.base.codec.Codec;
import com.igexin.base.core.log.Logger;
import com.igexin.push.core.MessageSwitchMap;
import com.igexin.push.core.action.handler.AppFrontActionHandler;
import com.igexin.push.core.bean.AppFrontActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppFrontCronTask extends AppHelper {
    private static final String TAG = "AppFrontCronTask";
    /**
     * Static, so every instance shares this map, and constructing another instance rebuilds it.
     */
    public static Map<String, PushTaskBean> messageMap;
    /**
     * Last firing time in ms for each messageMap key. Loading seeds it with the load time, so a
     * freshly loaded message first fires one full interval later.
     */
    public static Map<String, Long> timeMap;
    private AppFrontActionHandler actionExecutor = new AppFrontActionHandler();

    static {
        AppMethodBeat.i(27351);
        messageMap = new ConcurrentHashMap<>();
        timeMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(27351);
    }

    public AppFrontCronTask() {
        AppMethodBeat.i(27347);
        Cursor cursor = null;
        try {
            // Cleared first so that a reload holds only the rows the current query returns.
            messageMap.clear();
            Logger.log("AppFrontCronTask" + "init messageMap...");
            cursor = MessageSwitchMap.getInstance().getDatabase().query("message", new String[]{"key"}, new String[]{"APPFRONT"}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PushTaskBean pushTaskBean = new PushTaskBean();
                    long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                    String taskId = cursor.getString(cursor.getColumnIndex("taskid"));
                    String messageId = cursor.getString(cursor.getColumnIndex("messageid"));
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("info"));
                    try {
                        // The blob passes through Codec.decode before it is read as JSON text. If
                        // parsing fails, the exception is logged and the row is still stored under
                        // its key, but as a PushTaskBean with no task id, message id or action
                        // set.
                        JSONObject json = new JSONObject(new String(Codec.decode(blob)));
                        AppFrontActionBean action = (AppFrontActionBean) this.actionExecutor.parseAction(json);
                        // The creation time comes from the row's createtime column, not from the
                        // JSON.
                        action.createTime = createTime;
                        pushTaskBean.setTaskId(taskId);
                        pushTaskBean.setMessageId(messageId);
                        ArrayList<BaseActionBean> actions = new ArrayList<>();
                        actions.add(action);
                        pushTaskBean.setActionChains(actions);
                    } catch (JSONException e) {
                        Logger.log("AppFrontCronTask" + "parse db data exeception:" + e.toString());
                    }
                    // A repeated taskId,messageId pair overwrites the earlier row, so each pair
                    // keeps one action.
                    messageMap.put(taskId + "," + messageId, pushTaskBean);
                    timeMap.put(taskId + "," + messageId, Long.valueOf(System.currentTimeMillis()));
                }
            }
            messageMap.size();
            Logger.log("AppFrontCronTask" + "init messageMap end ... message num = " + messageMap.size());
        } catch (Exception e) {
            Logger.log("AppFrontCronTask" + "init messageMap exeception");
        } finally {
            // Closed in finally, so the cursor is released whether the load succeeds or fails.
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(27347);
        }
    }

    // The interval is given in minutes.
    private static boolean isExpired(int intervalMinutes, long lastTime) {
        AppMethodBeat.i(27349);
        // Strictly greater than. intervalMinutes 5 gives 5*60*1000 = 300000 ms, so an entry
        // stamped at t fires on the first run later than t + 300000 ms; at exactly 300000 ms it is
        // not yet expired.
        boolean expired = System.currentTimeMillis() - lastTime > ((long) ((intervalMinutes * 60) * 1000));
        AppMethodBeat.o(27349);
        return expired;
    }

    /**
     * Runs the same load steps as the constructor, but on an existing instance.
     */
    private void loadMessages() {
        AppMethodBeat.i(27350);
        Cursor cursor = null;
        try {
            messageMap.clear();
            Logger.log("AppFrontCronTask" + "init messageMap...");
            cursor = MessageSwitchMap.getInstance().getDatabase().query("message", new String[]{"key"}, new String[]{"APPFRONT"}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PushTaskBean pushTaskBean = new PushTaskBean();
                    long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                    String taskId = cursor.getString(cursor.getColumnIndex("taskid"));
                    String messageId = cursor.getString(cursor.getColumnIndex("messageid"));
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("info"));
                    try {
                        JSONObject json = new JSONObject(new String(Codec.decode(blob)));
                        AppFrontActionBean action = (AppFrontActionBean) this.actionExecutor.parseAction(json);
                        action.createTime = createTime;
                        pushTaskBean.setTaskId(taskId);
                        pushTaskBean.setMessageId(messageId);
                        ArrayList<BaseActionBean> actions = new ArrayList<>();
                        actions.add(action);
                        pushTaskBean.setActionChains(actions);
                    } catch (JSONException e) {
                        Logger.log("AppFrontCronTask" + "parse db data exeception:" + e.toString());
                    }
                    messageMap.put(taskId + "," + messageId, pushTaskBean);
                    timeMap.put(taskId + "," + messageId, Long.valueOf(System.currentTimeMillis()));
                }
            }
            messageMap.size();
            Logger.log("AppFrontCronTask" + "init messageMap end ... message num = " + messageMap.size());
        } catch (Exception e) {
            Logger.log("AppFrontCronTask" + "init messageMap exeception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(27350);
        }
    }

    @Override
    public final void run() {
        AppMethodBeat.i(27348);
        try {
            if (!messageMap.isEmpty()) {
                for (Map.Entry<String, PushTaskBean> entry : messageMap.entrySet()) {
                    // The action is taken from the bean with getBaseAction("1") and cast so that
                    // its interval can be read.
                    AppFrontActionBean action = (AppFrontActionBean) entry.getValue().getBaseAction("1");
                    if (isExpired(action.interval, timeMap.get(entry.getKey()).longValue())) {
                        // The stamp is renewed before executeAction runs, so even if the action
                        // throws, the entry waits a full interval before it fires again.
                        timeMap.put(entry.getKey(), Long.valueOf(System.currentTimeMillis()));
                        this.actionExecutor.executeAction(entry.getValue(), action);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("AppFrontCronTask" + "do task exeception");
        }
        AppMethodBeat.o(27348);
    }
}

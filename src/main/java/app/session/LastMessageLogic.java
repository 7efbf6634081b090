/*
 * Reads the latest message of a session from the message DAO. queryLastMessage runs on the
 * caller's thread. fetchLastMessage runs that same query as a task on the database executor and
 * posts the result to the inherited mainHandler, so both paths follow the same rules.
 */
package app.session;

import android.text.TextUtils;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;

import app.chat.wrapper.Callback;
import app.util.ImLog;

/**
 * 主要负责，会话最近发送或者接收的消息记录
 */
class LastMessageLogic extends BaseListenerManager {

    private final String tag = "LastMessageLogic";

    /**
     * Returns null when the DAO is unavailable, when nothing is found, when the row has an empty
     * msgId, or when any exception is thrown. The elapsed time in milliseconds is logged on
     * success.
     */
    public MessageEntity queryLastMessage(String sessionId) {
        MessageEntity result = null;
        try {
            long start = System.currentTimeMillis();
            MessageEntity messageEntity = null;
            if (DataBaseUtil.getInstance().getMessageDao() != null) {
                messageEntity = DataBaseUtil.getInstance().getMessageDao().queryLastMessage(sessionId);
            }
            if (messageEntity != null && !TextUtils.isEmpty(messageEntity.msgId)) {
                result = messageEntity;
            }
            ImLog.log(tag, "SYNC d : " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            ImLog.log(tag, "SYNC e" + e.getMessage());
        }
        return result;
    }

    public void fetchLastMessage(final String sessionId, final Callback<MessageEntity> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable(tag, new Runnable() {
            @Override
            public void run() {
                final MessageEntity entity = queryLastMessage(sessionId);
                // The query runs even when callback is null; in that case its result is dropped.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(entity);
                        }
                    });
                }
            }
        }));
    }
}

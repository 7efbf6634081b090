/*
 * Drops messages whose message id or secondary message id already exists in the local message
 * table. Both lookups go through the same queryMessage call and run inside a DbRunnable handed to
 * DataBaseUtil.execute. The callbacks are invoked from inside that runnable, not posted to a
 * main-thread handler.
 */
package app.session;

import android.text.TextUtils;

import app.chat.wrapper.Callback;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.apimodel.MessageModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 接入层消息去重
 */
class MessageFilter {

    private static String filterTag = "filter duplicate message";

    /**
     * An empty or null id skips its lookup, so if both ids are empty the message counts as new and
     * onSuccess(true) is called.
     */
    public static void filterIncoming(String messageId, String yxMessageId, Callback<Boolean> callback){
        DataBaseUtil.getInstance().execute(new DbRunnable("incoming filter", new Runnable() {
            @Override
            public void run() {
                MessageEntity message = null;
                if (!TextUtils.isEmpty(messageId)) {
                    //消息id
                    message = DataBaseUtil.getInstance().getMessageDao().queryMessage(messageId);
                }
                MessageEntity yxMessage = null;
                if (!TextUtils.isEmpty(yxMessageId)) {
                    //网易消息id
                    yxMessage = DataBaseUtil.getInstance().getMessageDao().queryMessage(yxMessageId);
                }
                // Only a miss on both ids means new. A match on either id, for example a stored
                // row for messageId, reports through onProgress(0) instead, and onSuccess is not
                // called.
                if(message == null && yxMessage == null) {
                    callback.onSuccess(true);
                }else{
                    callback.onProgress(0);
                }
            }
        }));
    }

    /**
     * Applies the same two-id test to each model in turn; survivors keep their input order.
     */
    public static void filterBackend(List<MessageModel> list, Callback<List<MessageModel>> callback){
        DataBaseUtil.getInstance().execute(new DbRunnable("backend filter", new Runnable() {
            @Override
            public void run() {
                List<MessageModel> resultList = new LinkedList<>();
                for(MessageModel model : list) {
                    MessageEntity message = null;
                    if (!TextUtils.isEmpty(model.messageId)) {
                        //消息id
                        message = DataBaseUtil.getInstance().getMessageDao().queryMessage(model.messageId);
                    }
                    MessageEntity yxMessage = null;
                    if (!TextUtils.isEmpty(model.yxMessageId)) {
                        //网易消息id
                        yxMessage = DataBaseUtil.getInstance().getMessageDao().queryMessage(model.yxMessageId);
                    }
                    // A model is dropped if either of its ids matches a stored message.
                    if(message == null && yxMessage == null) {
                        resultList.add(model);
                    }
                }
                // Called exactly once per run, with an empty list when every model was a duplicate
                // or the input was empty.
                callback.onSuccess(resultList);
            }
        }));
    }

}

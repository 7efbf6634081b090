/*
 * Saves the parsed attachment content of a message to the message table on the database executor,
 * then passes the message to every registered listener. Listeners are kept in a HashSet, so adding
 * the same listener twice has no effect and null is ignored. stop() clears the listeners after the
 * inherited stop runs.
 */
package app.session;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MessageListener;

import app.chat.wrapper.MessageWrapper2;
import app.util.ImLog;

import java.util.HashSet;

/**
 * 消息附件相关逻辑
 */
public final class MessageAttachmentLogic extends BaseListenerManager {

    private final String tag = "MessageAttachmentLogic";

    protected HashSet<MessageListener> attachmentListeners = new HashSet<>();

    public MessageAttachmentLogic() {
    }

    /**
     * 保存附件的解析内容到数据库
     */
    protected void saveMessageAttachment(final IMessage message) {
        // The lookup, the write, the listener calls and the log all run inside this executor task,
        // so listeners are called on that thread and not through mainHandler.
        DataBaseUtil.getInstance().execute(new DbRunnable(tag, new Runnable() {
            @Override
            public void run() {
                MessageWrapper2 msg = new MessageWrapper2(message);
                String id = message.getUuid();
                // The row is looked up by the message's uuid first. If no row or an empty row is
                // found, the wrapper's message id becomes the key instead, and the update is
                // issued against that id without a second lookup.
                MessageEntity realMsg = DataBaseUtil.getInstance().getMessageDao().queryMessage(id);
                if (realMsg == null || realMsg.isEmpty()) {
                    id = msg.getMessageId();
                }
                DataBaseUtil.getInstance().getMessageDao().updateContent(id, msg.getContentJson());
                if (attachmentListeners != null) {
                    for (MessageListener listener : attachmentListeners) {
                        listener.onMessage(message);
                    }
                }
                ImLog.log(tag, "id : " + id + " content : " + msg.getContentJson());
            }
        }));
    }

    public void updateAttachmentContent(final String id, final String content) {
        DataBaseUtil.getInstance().execute(new DbRunnable(tag, new Runnable() {
            @Override
            public void run() {
                // Writes content exactly as given with no lookup first, unlike
                // saveMessageAttachment. The returned count is only logged.
                int count = DataBaseUtil.getInstance().getMessageDao().updateContent(id, content);
                ImLog.log(tag, "id : " + id + ",count=" + count + ",content : " + content);
            }
        }));
    }

    public void addAttachmentListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        this.attachmentListeners.add(listener);
    }

    public void removeAttachmentListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        this.attachmentListeners.remove(listener);
    }

    @Override
    public void stop() {
        super.stop();
        this.attachmentListeners.clear();
    }
}

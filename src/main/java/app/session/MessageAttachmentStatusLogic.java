/*
 * Updates the attachment download status of messages in the database and reports the changed row
 * to one optional StatusListener. Each update runs on the database executor: it writes the status,
 * re-reads the row and posts the listener call to mainHandler. The listener field is read when the
 * posted task runs, so a listener set later still receives updates that are already queued.
 */
package app.session;

import com.elralix.imdb.db.DataBase;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.constant.MsgTypeEnum;

import app.util.ImLog;

/**
 * 消息附件下载状态变化
 */
public class MessageAttachmentStatusLogic extends BaseListenerManager {

    private String tag = "MessageAttachmentStatusLogic";

    private StatusListener listener;

    public void updateAttachmentStatus(final String listId, final String dbId, final int statusCode) {
        DataBaseUtil.getInstance().execute(new DbRunnable("updateMsgAttachmentStatus", new Runnable() {
            @Override
            public void run() {
                String id = dbId;
                // dbId is the preferred key. listId is used when no row or an empty row exists
                // under dbId.
                MessageEntity realMsg = DataBaseUtil.getInstance().getMessageDao().queryMessage(dbId);
                if (realMsg == null || realMsg.isEmpty()) {
                    id = listId;
                }
                DataBaseUtil.getInstance().getMessageDao().updateAttachStatus(id, statusCode);
                ImLog.log(tag, "id : " + id + " AttachmentStatus : " + statusCode);
                // Reading the row again after the write gives the listener the stored row with its
                // new status. If that row is still missing or empty, only a log line is written.
                final MessageEntity msg = DataBaseUtil.getInstance().getMessageDao().queryMessage(id);
                if (msg != null && !msg.isEmpty()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStatusChanged(msg);
                            }
                        }
                    });
                } else {
                    ImLog.log(tag, " msg is null ");
                }
            }
        }));
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void updateAudioMessagesOnDownloading() {
        DataBaseUtil.getInstance().execute(new DbRunnable("updateAudioMessageWhenAttachIsDownloading", new Runnable() {
            @Override
            public void run() {
                // This method reads DataBase directly rather than DataBaseUtil and returns early
                // if that instance is null.
                if (DataBase.getInstance() == null) {
                    ImLog.log(tag, " DataBase.getInstance() is null ");
                    return;
                }
                // Three separate updates for the audio message type, each pairing status 3 with
                // one of the values 1, 4 and 0.
                DataBase.getInstance().getMessageDao().updateAttachStatusByType(MsgTypeEnum.audio.getValue(), 3, 1);
                DataBase.getInstance().getMessageDao().updateAttachStatusByType(MsgTypeEnum.audio.getValue(), 3, 4);
                DataBase.getInstance().getMessageDao().updateAttachStatusByType(MsgTypeEnum.audio.getValue(), 3, 0);
            }
        }));
    }

    public interface StatusListener {
        void onStatusChanged(MessageEntity entity);
    }
}

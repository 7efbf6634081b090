/*
 * Watches incoming friend messages and handles game invites apart from other messages.
 * setObserverRegistered attaches or detaches the static messageObserver, which passes each message
 * of a batch to dispatchMessage, and dispatchMessage acts on the code from classifyMessage. A
 * non-invite, or an invite whose status is 0, goes to handleIncomingMessage for a possible
 * notification. An invite with any other status first has earlier history messages with the same
 * uuid rewritten to the new attachment, and is then deleted. systemAccounts, filled in the static
 * block, lists senders that handleSessionMessage leaves alone.
 */
package com.velvatra.tg.message;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.SimpleResultCallback;
import com.velvatra.tg.message.entity.GameInviteModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.msgdb.MsgDataService;
import app.log.Logger;
import rx.SimpleSubscriber;
import app.chat.ui.MapValues;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GameInviteHelper {
    /**
     * Action codes read by dispatchMessage: 1 notifies, 2 ignores, 3 deletes, and 4 saves with the
     * message's own time.
     */
    public static final int ACTION_DROP = 2;
    public static final int ACTION_PASS = 1;
    public static final int ACTION_RECALL = 3;
    public static final int ACTION_SAVE = 4;
    /**
     * Filled in the static block, which runs before any static method of this class can read it.
     */
    private static HashSet<String> systemAccounts;
    public static IMObserver<List<IMessage>> messageObserver;

    /**
     * Passing true subscribes messageObserver to incoming friend messages; passing false removes
     * it.
     */
    public static void setObserverRegistered(boolean register) {
        AppMethodBeat.i(21448);
        IMService.getInstance().getFriendService().observeIncomingMessages(messageObserver, register);
        AppMethodBeat.o(21448);
    }

    private static void dispatchMessage(IMessage message) {
        AppMethodBeat.i(21449);
        int action = classifyMessage(message);
        // Any code other than 2, 3 or 4, such as 1, falls through to handleIncomingMessage.
        if (action != 2) {
            if (action == 3) {
                IMService.getInstance().getFriendService().deleteMessage(message);
            } else if (action != 4) {
                handleIncomingMessage(message);
            } else {
                // Saves the message with its own getTime() value as the stored time.
                IMService.getInstance().getFriendService().saveMessageWithTime(message, false, message.getTime());
            }
        }
        AppMethodBeat.o(21449);
    }

    public static void handleIncomingMessage(IMessage message) {
        AppMethodBeat.i(21450);
        String fromAccount = message.getFromAccount();
        // Invites never produce a notification here, so an invite with status 0 that
        // classifyMessage passes on ends here without one.
        if (isGameInviteAttachment(message.getAttachment())) {
            AppMethodBeat.o(21450);
        } else if (TextUtils.equals(fromAccount, "80_80000002") || TextUtils.equals(fromAccount, "80_80000001")) {
            AppMethodBeat.o(21450);
        } else {
            MessageNotificationHelper.Companion.getInstance().sendNotification(message, false);
            AppMethodBeat.o(21450);
        }
    }

    /**
     * Sets the recent-session type for a message. Example: with no remote extension, the map is
     * empty, sessionType is 0, and setRecentType(sessionId, 0) is called. With an extension whose
     * sessionType is 3, nothing is written.
     */
    public static void handleSessionMessage(IMessage message) {
        AppMethodBeat.i(21451);
        String sessionId = message.getSessionId();
        boolean isDefaultSession = false;
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(21451);
            return;
        }
        String fromAccount = message.getFromAccount();
        if (TextUtils.isEmpty(fromAccount)) {
            AppMethodBeat.o(21451);
        } else if (systemAccounts.contains(fromAccount)) {
            AppMethodBeat.o(21451);
        } else if (MessageHelper.shouldHideMessage(message)) {
            IMService.getInstance().getSessionService().setRecentType(sessionId, 0, null);
            AppMethodBeat.o(21451);
        } else {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension == null) {
                // A missing extension is treated as empty, so MapValues returns the default 0.
                remoteExtension = new HashMap();
            }
            int sessionType = MapValues.getInt(remoteExtension, "sessionType", 0);
            if (sessionType == 0) {
                isDefaultSession = true;
            }
            if (isDefaultSession) {
                IMService.getInstance().getSessionService().setRecentType(sessionId, sessionType, null);
            }
            AppMethodBeat.o(21451);
        }
    }

    static {
        AppMethodBeat.i(21456);
        HashSet<String> hashSet = new HashSet<>();
        systemAccounts = hashSet;
        hashSet.add("80_80000002");
        systemAccounts.add("80_80000001");
        // One static observer shared by every caller of setObserverRegistered; onEvent forwards
        // each batch to handleMessages.
        messageObserver = new IMObserver<List<IMessage>>() {

            public void handleMessages(List<IMessage> list) {
                AppMethodBeat.i(21441);
                // Null or empty batches are dropped before any stream is built.
                if (list == null || list.isEmpty()) {
                    AppMethodBeat.o(21441);
                    return;
                }
                // each message is classified on the io thread, results are delivered on the main thread
                io.reactivex.Flowable.fromIterable(list).map(message -> {
                    AppMethodBeat.i(21443);
                    GameInviteHelper.dispatchMessage(message);
                    AppMethodBeat.o(21443);
                    // The mapped true values carry no data; the work is done by dispatchMessage as
                    // a side effect.
                    return true;
                }).compose(RxSchedulers.ioToMain()).subscribe(new SimpleSubscriber());
                AppMethodBeat.o(21441);
            }

            @Override
            public void onEvent(List<IMessage> list) {
                AppMethodBeat.i(21442);
                handleMessages(list);
                AppMethodBeat.o(21442);
            }
        };
        AppMethodBeat.o(21456);
    }

    /**
     * Returns 1 for anything that is not a valid invite and for an invite with status 0. Otherwise
     * it starts the history update and returns 3, so the caller deletes the new message.
     */
    private static int classifyMessage(IMessage message) {
        AppMethodBeat.i(21452);
        (message.getFromAccount() == null ? "" : message.getFromAccount()).hashCode();
        MsgAttachment attachment = message.getAttachment();
        if (!isGameInviteAttachment(attachment)) {
            AppMethodBeat.o(21452);
            return 1;
        }
        // isGameInviteAttachment has already confirmed the type and a non-null patternData with a
        // non-empty uuid.
        GameInviteModel patternData = ((GameInvitePatternModel) attachment).getPatternData();
        if (patternData.status == 0) {
            AppMethodBeat.o(21452);
            return 1;
        }
        updateInviteAttachment(message, patternData.uuid, attachment);
        AppMethodBeat.o(21452);
        return 3;
    }

    /**
     * Loads history for the message. For each stored invite whose uuid equals the given uuid, it
     * replaces that invite's attachment with msgAttachment and writes the message back. The
     * callback's code and throwable are not used, and a null or empty list only logs a count of 0.
     */
    public static void updateInviteAttachment(IMessage message, String uuid, MsgAttachment msgAttachment) {
        AppMethodBeat.i(21453);
        Logger.log("checkIsGameInvite new message uuid = " + uuid);
        MsgDataService.getInstance().loadHistory(message, new SimpleResultCallback<List<IMessage>>() {

            @Override
            public void onResult(int code, List<IMessage> list, Throwable throwable) {
                AppMethodBeat.i(21445);
                handleResult(code, list, throwable);
                AppMethodBeat.o(21445);
            }

            public void handleResult(int code, List<IMessage> list, Throwable throwable) {
                AppMethodBeat.i(21444);
                if (list == null || list.isEmpty()) {
                    Logger.log("checkIsGameInvite result = 0");
                    AppMethodBeat.o(21444);
                    return;
                }
                Logger.log("checkIsGameInvite result = " + list.size());
                for (IMessage historyMessage : list) {
                    MsgAttachment attachment = historyMessage.getAttachment();
                    if (GameInviteHelper.isGameInviteAttachment(attachment)) {
                        GameInviteModel patternData = ((GameInvitePatternModel) attachment).getPatternData();
                        if (patternData != null) {
                            Logger.log("checkIsGameInvite uuid = " + patternData.uuid);
                            // Example: a new invite with uuid "a" updates every history invite
                            // with uuid "a" and leaves every other invite untouched.
                            if (TextUtils.equals(uuid, patternData.uuid)) {
                                Logger.log("checkIsGameInvite update uuid");
                                historyMessage.setAttachment(msgAttachment);
                                MsgDataService.getInstance().updateMessage(historyMessage);
                            }
                        }
                    }
                }
                AppMethodBeat.o(21444);
            }
        });
        AppMethodBeat.o(21453);
    }

    /**
     * True only for a GameInvitePatternModel whose patternData is non-null and has a non-empty
     * uuid. Null input fails the instanceof test and returns false.
     */
    public static boolean isGameInviteAttachment(MsgAttachment msgAttachment) {
        AppMethodBeat.i(21454);
        boolean valid = false;
        if (!(msgAttachment instanceof GameInvitePatternModel)) {
            AppMethodBeat.o(21454);
            return false;
        }
        GameInviteModel patternData = ((GameInvitePatternModel) msgAttachment).getPatternData();
        if (patternData != null && !TextUtils.isEmpty(patternData.uuid)) {
            valid = true;
        }
        AppMethodBeat.o(21454);
        return valid;
    }
}

/*
 * Feeds incoming friend messages to GameInviteHelper and counts what the platform notification
 * manager receives. Messages are built as received P2P texts with sender details in the remote
 * extension, and converted to the app's message type. The game's visible state is set through the
 * game config between calls, so the same message is checked with a game in front and in the back.
 */
package com.velvatra.tg.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import app.attachment.NimModelConverter;
import app.ralvoza.RalvoZaContext;
import app.session.SessionUnreadTest;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.game.CocosCallback;
import com.velvatra.game.CocosEvent;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.tg.message.entity.GameInviteModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.entity.message.pattern.PatternModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** Which incoming friend messages raise a notification. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteHelperTest {

    @Test
    public void systemAccountsGameInvitesAndMessagesDuringAGameAreNotNotified() throws Exception {
        // Notifications need a signed-in account.
        SessionUnreadTest.signIn();
        // The shadow records every notification posted, so counts can be compared across calls in
        // this test.
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // The helper skips this sender id as a system account.
        GameInviteHelper.handleIncomingMessage(incoming("80_80000001", null));
        // A plain text from a normal friend, but carrying a game invite attachment, which is not
        // notified.
        GameInviteHelper.handleIncomingMessage(incoming("alice", invite()));
        // Status 1: one game screen in front, so even a plain message from alice is held back.
        RalvoZaContext.getInstance().setGameConfig(gameWithStatus(1));
        GameInviteHelper.handleIncomingMessage(incoming("alice", null));
        // None of the three calls above posted anything.
        assertEquals(0, notifications.getAllNotifications().size());

        // the game's screen has gone to the back: the same message is notified
        RalvoZaContext.getInstance().setGameConfig(gameWithStatus(0));
        // Same sender and content as before; only the game status changed, and now one
        // notification is posted.
        GameInviteHelper.handleIncomingMessage(incoming("alice", null));
        assertEquals(1, notifications.getAllNotifications().size());
    }

    /**
     * Builds a received P2P text "hi bob" from the given account, with avatar, nickname and toUid
     * in the remote extension, and converts it to the app's message. A non-null attachment
     * replaces the converted one.
     */
    private static IMessage incoming(String from, MsgAttachment attachment) {
        IMMessage m = MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, "hi bob");
        m.setFromAccount(from);
        m.setDirect(MsgDirectionEnum.In);
        m.setConfig(new CustomMessageConfig());
        Map<String, Object> extension = new HashMap<>();
        extension.put("avatar", "https://img.example/a.png");
        extension.put("nickname", from);
        extension.put("toUid", "u-" + from);
        m.setRemoteExtension(extension);
        IMessage message = NimModelConverter.toImMessage(m);
        if (attachment != null) {
            message.setAttachment(attachment);
        }
        return message;
    }

    /**
     * The smallest invite: a pattern whose data carries only a uuid.
     */
    private static GameInvitePatternModel invite() {
        GameInvitePatternModel invite = new GameInvitePatternModel();
        invite.pattern = new PatternModel<>();
        invite.pattern.patternData = new GameInviteModel();
        invite.pattern.patternData.uuid = "invite-1";
        return invite;
    }

    /** The game side's callback, whose status is the number of its screens in front. */
    private static CocosCallback gameWithStatus(int status) {
        // Only getStatus matters to the helper here; the message and event hooks do nothing.
        return new CocosCallback.CocosCallbackStub() {
            @Override
            public void onMessage(String jsonData, String callId) {
            }

            @Override
            public void onEvent(CocosEvent cocosEvent, String callId) {
            }

            @Override
            public int getStatus() {
                return status;
            }
        };
    }
}

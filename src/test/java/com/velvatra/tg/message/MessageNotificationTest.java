/*
 * Drives the IM module that ImInit starts and checks the notification it posts for a new P2P
 * message. The in-process IM backend is reset, the module is prepared under one account, and a
 * text is then sent between accounts. The test polls the main looper until a notification appears,
 * then checks its text and where its tap leads.
 */
package com.velvatra.tg.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.session.SessionUnreadTest;
import com.mt.application.init.ImInit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.tg.message.business.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** New-message notifications: what the IM module started by ImInit does when a friend's message comes in. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    @Test
    public void aMessageFromAnotherAccountPostsANotificationThatOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The IM backend is shared in-process across tests; reset clears earlier accounts and
        // messages.
        NimCloud.get().reset();
        AuthService auth = NIMClient.getService(AuthService.class);
        // bob is signed in while ImInit prepares, so the module starts under bob's session.
        auth.login(new LoginInfo("bob", "t-bob"));
        SessionUnreadTest.signIn();
        ImInit task = new ImInit();
        // Called with the app's own package name before prepare, as the app start sequence does.
        task.isEnabledFor(app, app.getPackageName());
        task.prepare(app);
        auth.logout();

        // The text below is sent from alice to bob.
        auth.login(new LoginInfo("alice", "t-alice"));
        IMMessage message = MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "hi bob");
        message.setConfig(new CustomMessageConfig());
        Map<String, Object> extension = new HashMap<>();
        extension.put("avatar", "https://img.example/alice.png");
        extension.put("nickname", "Alice");
        extension.put("toUid", "u-alice");
        message.setRemoteExtension(extension);
        // The second argument is false, so the message is sent as new, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Delivery crosses threads: up to 300 rounds of idling the main looper and sleeping 20 ms,
        // about 6 seconds, ending once a notification is posted.
        for (int i = 0; i < 300 && notifications.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        // The notification body is the message text itself.
        assertEquals("hi bob", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens P2PMessageActivity on alice's session, the sender's account, read from the
        // intent saved in the PendingIntent.
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("alice", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("sessionId"));
    }
}

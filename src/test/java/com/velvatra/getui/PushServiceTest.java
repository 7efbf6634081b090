/*
 * Checks the push path from start-up to a posted notification. After the MMKV, router and push
 * inits, push must be on with a client id. The services the init started are then run by hand. A
 * pass-through message is delivered next, and the services it starts are run in the same way. The
 * resulting notification must show the notifyContent text, and its click intent must carry the
 * urlScheme as data.
 */
package com.velvatra.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.PushInit;
import com.mt.application.init.RouterInit;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /** PushInit starts /onePush/service; a pass-through message asking for a notice is posted with its url. */
    @Test
    public void pushInitStartsThePushServiceAndAPassThroughMessageBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new PushInit().prepare(app);
        // Both checks show PushInit has turned push on and obtained a client id before any message
        // is sent.
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        assertNotNull(PushManager.getInstance().getClientid(app));
        runStartedServices(app);

        // needShowNotify is true, so the message is expected to become a notification with
        // notifyContent as its text.
        String payload = "{\"urlScheme\":\"tangguo://message/p2p?uid=7\",\"needShowNotify\":true,\"notifyContent\":\"hello\"}";
        // deliver returning true means the message was accepted for handling.
        assertTrue(PushManager.getInstance().deliver(new GTTransmitMessage("t1", "m1", "p1", payload.getBytes(StandardCharsets.UTF_8))));
        runStartedServices(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 3, the id it is expected to be posted under.
        Notification notification = shadowOf(nm).getNotification(3);
        assertNotNull(notification);
        assertEquals("hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one the notification's PendingIntent fires on tap.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("tangguo://message/p2p?uid=7", click.getDataString());
    }

    /**
     * Drains every queued service start, including any started while handling an earlier one. Each
     * must target PushIntentService and is created and given one start command (flags 0, start id
     * 1), with the main looper idled afterwards.
     */
    private static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(PushIntentService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.account.AccountManager;
import app.db.message.MessageDao;
import app.db.message.SessionDao;

/** The Room message database on Robolectric's SQLite, through DataBaseUtil, the DAOs and LastMessageLogic. */
@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {
    @Before
    @SuppressWarnings("unchecked")
    public void signIn() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // The account provider's route group ("login") comes with the login screens, not yet built.
        java.lang.reflect.Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/login/account",
                RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
        AccountManager.getInstance().setAccessToken("token-1");
        AccountService.getInstance().login(new BaseUserInfo(), LoginType.Login);
    }

    /** Room refuses the main thread: DataBaseUtil runs the DbRunnables on its worker; waits for it. */
    private static void onDbThread(String label, Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        DataBaseUtil.getInstance().execute(new DbRunnable(label, () -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        }));
        done.await(20, TimeUnit.SECONDS);
    }

    private static MessageEntity message(String id, String sender, long time, String text) {
        MessageEntity m = new MessageEntity();
        m.msgId = id;
        m.sessionId = "p2p-7";
        m.senderAccId = sender;
        m.msgTimestamp = time;
        m.msgContent = text;
        return m;
    }

    @Test
    public void aReceivedP2PMessageIsStoredWithItsSessionAndUnreadCount() throws Exception {
        MessageDao messages = DataBaseUtil.getInstance().getMessageDao();
        SessionDao sessions = DataBaseUtil.getInstance().getSessionDao();
        SessionEntity[] read = new SessionEntity[2];
        MessageEntity[] last = new MessageEntity[1];
        onDbThread("receive", () -> {
            messages.insert(message("m1", "acc-7", 1000, "hi"));
            SessionEntity session = new SessionEntity();
            session.sessionId = "p2p-7";
            session.draft = "acc-7";
            session.createTime = 1000;
            session.lastContent = "hi";
            session.lastMsgTimestamp = 1000;
            session.unreadCount = 1;
            sessions.insert(session);
            messages.insert(message("m2", "acc-7", 2000, "are you there?"));
            sessions.updateLastMessage("are you there?", 2000, 1, "p2p-7");
            sessions.setUnreadCount(sessions.querySession("p2p-7").unreadCount + 1, "p2p-7");
            last[0] = new LastMessageLogic().queryLastMessage("p2p-7");
            read[0] = sessions.querySessionPage(20, 0, 0).get(0);
            sessions.updateTop(1, "p2p-7", 3000);
            read[1] = sessions.querySessionPage(20, 0, 1).get(0);
        });
        assertEquals("m2", last[0].msgId);
        assertEquals("are you there?", last[0].msgContent);
        assertEquals("acc-7", read[0].draft);
        assertEquals(2, read[0].unreadCount);
        assertEquals("are you there?", read[0].lastContent);
        assertEquals(1, read[1].topState);
    }

    @Test
    public void nothingIsStoredWhileSignedOut() throws Exception {
        AccountService.getInstance().quit();
        // a task taken while signed out would run on the one worker before the next one
        DataBaseUtil.getInstance().execute(new DbRunnable("signed out", () -> DataBaseUtil.getInstance().getMessageDao().insert(message("m3", "acc-7", 1000, "lost"))));
        AccountService.getInstance().login(new BaseUserInfo(), LoginType.Login);
        MessageEntity[] found = new MessageEntity[2];
        onDbThread("read", () -> {
            DataBaseUtil.getInstance().getMessageDao().insert(message("m4", "acc-7", 1000, "kept"));
            found[0] = DataBaseUtil.getInstance().getMessageDao().queryMessage("m3");
            found[1] = DataBaseUtil.getInstance().getMessageDao().queryMessage("m4");
        });
        assertNull(found[0]);
        assertEquals("kept", found[1].msgContent);
    }
}

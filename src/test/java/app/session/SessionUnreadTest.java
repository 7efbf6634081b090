package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.account.AccountManager;
import app.attachment.NimModelConverter;
import app.chat.ui.NoOpMessageFilter;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.MessageWrapper2;

/** Unread counts of the stored sessions as ChatManager keeps them for received P2P messages. */
@RunWith(RobolectricTestRunner.class)
public class SessionUnreadTest {

    /** The message database belongs to the signed-in account. */
    @SuppressWarnings("unchecked")
    public static void signIn() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // The account provider's route group ("login") comes with the login screens, not yet built.
        java.lang.reflect.Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/login/account",
                RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
        AccountManager.getInstance().setAccessToken("token-1");
        AccountService.getInstance().login(new BaseUserInfo(), LoginType.Login);
        // the message store is set up when the IM service's session handlers are registered
        IMService.getInstance().getAccountService().registerHandlers(null, null, null, new NoOpMessageFilter(), null, null, null);
        // the login is told to listeners on the main loop; their setup drops pending main-thread posts
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    private static IMMessage incoming(String from, String text) {
        IMMessage m = MessageBuilder.createTextMessage(from, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, text);
        m.setFromAccount(from);
        m.setDirect(MsgDirectionEnum.In);
        return m;
    }

    private static void receive(IMMessage message) throws InterruptedException {
        AtomicReference<Boolean> stored = new AtomicReference<>();
        ChatManager.getInstance().sendMessage(new MessageWrapper2(NimModelConverter.toImMessage(message)), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                stored.set(ok);
            }

            @Override
            public void onProgress(int code) {
                stored.set(false);
            }
        });
        await(() -> stored.get() != null);
    }

    private static int unread(String sessionId) throws InterruptedException {
        AtomicReference<SessionEntityAndLastMsg> found = new AtomicReference<>();
        ChatManager.getInstance().loadSessionsByType(sessionId, SessionTypeEnum.P2P, new Callback<SessionEntityAndLastMsg>() {
            @Override
            public void onSuccess(SessionEntityAndLastMsg result) {
                found.set(result);
            }
        });
        await(() -> found.get() != null);
        return found.get().sessionEntity.unreadCount;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void receivedMessagesCountUnreadOnceEachUntilTheSessionIsRead() throws Exception {
        IMMessage first = incoming("carol", "hi");
        receive(first);
        receive(incoming("carol", "are you there?"));
        receive(first); // the same message delivered again
        assertEquals(2, unread("carol"));

        AtomicReference<Boolean> read = new AtomicReference<>();
        ChatManager.getInstance().clearSessionMessages("carol", new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                read.set(ok);
            }
        });
        await(() -> read.get() != null);
        assertEquals(0, unread("carol"));
    }

    @Test
    public void aMessageOfTheOpenChatIsNotCountedUnread() throws Exception {
        ChatManager.getInstance().cleanSession("dave");
        receive(incoming("dave", "seen at once"));
        assertEquals(0, unread("dave"));

        ChatManager.getInstance().restoreSession("dave");
        receive(incoming("dave", "after leaving"));
        assertEquals(1, unread("dave"));
    }
}

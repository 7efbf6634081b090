package app.nim;

import com.velvatra.imservice.IMService;
import com.velvatra.tg.message.CropCustomAttachParser;
import com.velvatra.tg.message.MessageContentFormatter;
import com.velvatra.tg.message.GameInviteHelper;
import app.chat.ui.NoOpMessageFilter;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.imservice.AutoLoginService;
import com.velvatra.nimlib.NimManager;

import app.log.Logger;
import app.player.PlayStateListener;

/**
 * Starts the IM client (ImInit): the NIM SDK in every process; in the main process the message
 * module, which signs in to IM whenever the account signs in (the secret comes through the routed
 * AutoLoginService), signs out with it and watches the IM online status.
 */
public final class NIMInit {

    private static final PlayStateListener ONLINE_STATUS = new PlayStateListener() {
        @Override
        public void onStart() {
            Logger.info("NIMInit IM kicked out by another client");
            NimManager.logout3();
        }

        @Override
        public void onStop() {
            Logger.info("NIMInit IM account forbidden");
            NimManager.logout3();
        }
    };

    private NIMInit() {
    }

    public static void initIMClient() {
        Context context = EnvironmentService.getInstance().getContext();
        // No account: IM signs in after the account does, with the secret the server hands out.
        NimManager.init(context, null, null, null, android.R.drawable.stat_notify_chat);
    }

    public static void initMessageModule() {
        // custom messages read back from IM or the message store become the app's attachment types
        IMService.getInstance().getFriendService().setAttachmentParser(CropCustomAttachParser.newInstance(), true);
        IMService.getInstance().getAccountService().registerHandlers(new MessageContentFormatter(), null, null, new NoOpMessageFilter(), null, null, null);
        registerOnlineStatusObserver(true);
        // incoming friend messages: game invite updates, and notifications for the rest
        GameInviteHelper.setObserverRegistered(true);
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogout(IAccountService accountService) {
                NimManager.logout3();
            }

            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
                autoLogin();
            }

            @Override
            public void onChanged(IAccountService accountService) {
            }
        });
        if (AccountService.getInstance().isLogin()) {
            autoLogin();
        }
    }

    public static void registerOnlineStatusObserver(boolean register) {
        NimManager.observeOnlineStatus2(ONLINE_STATUS, register);
    }

    private static void autoLogin() {
        AutoLoginService autoLoginService = ARouter.getInstance().navigation(AutoLoginService.class);
        if (autoLoginService != null) {
            autoLoginService.autoLogin();
        } else {
            Logger.error("NIMInit AutoLoginService no impl");
        }
    }
}

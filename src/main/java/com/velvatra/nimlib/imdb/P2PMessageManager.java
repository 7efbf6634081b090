/*
 * Connects one-to-one message handling to ChatManager whenever an account is logged in.
 * registerHandlers adds an AccountService listener that runs setupHandlers on each login and stops
 * ChatManager listening on logout, and it also runs setupHandlers at once if already logged in.
 * setupHandlers starts receipt handling, stores the summary provider, passes the filter to
 * MessageListenerManager, initialises ChatManager with anonymous adapters that wrap MessageEntity
 * rows in P2PMessageEntityImp, and finally refreshes caches. When IMAccountManager reports no
 * login yet, receipt setup is retried by statusObserver on LOGINED.
 */
package com.velvatra.nimlib.imdb;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.IMAccountManager;
import com.velvatra.nimlib.IMMessageManager;
import com.velvatra.nimlib.MessageListenerManager;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;

import app.chat.wrapper.ChatManager;
import app.config3.AppConfig;
import app.config3.MessageInterceptor;
import app.config3.MessageSummaryProvider;
import app.config3.MessageTextResolver;
import app.config3.MessageTypeLabeler;
import app.im.listener.ReceiptObserver;
import app.session.SessionMessageTriggerLogic;
import app.session2.SessionEntityBuilder;
import app.util.ImLog;

public class P2PMessageManager implements SessionHandlers {

    private P2PMessageManager() {
        AppMethodBeat.i(21411);
        AppMethodBeat.o(21411);
    }

    public static P2PMessageManager getInstance() {
        AppMethodBeat.i(21412);
        P2PMessageManager p2PMessageManager = InstanceHolder.INSTANCE;
        AppMethodBeat.o(21412);
        return p2PMessageManager;
    }

    private static class InstanceHolder {
        private static final P2PMessageManager INSTANCE;

        static {
            AppMethodBeat.i(21410);
            INSTANCE = new P2PMessageManager();
            AppMethodBeat.o(21410);
        }
    }

    /**
     * Overwritten on every setupHandlers call; the anonymous preview provider reads the captured
     * setupHandlers parameter of the same name, not this field.
     */
    public MessageSummaryProvider notifier = null;

    /**
     * When logged in, calling ReceiptObserver.getInstance() is enough to create the receipt
     * observer; otherwise statusObserver is registered and calls this method again on LOGINED,
     * which then takes the logged-in branch.
     */
    private void initReceiptManager() {
        AppMethodBeat.i(21413);
        if (IMAccountManager.getInstance().isLogined()) {
            ReceiptObserver.getInstance();
            ImLog.log("MessageReceiptManager", "mrece m init");
        } else {
            // retry once the login status reports LOGINED
            IMAccountManager.getInstance().observeLoginStatus(statusObserver, true);
        }
        AppMethodBeat.o(21413);
    }

    private void setupHandlers(MessageSummaryProvider notifier, MessageInterceptor interceptor, SessionHandlers.SessionConfigStore eventHandler, SessionHandlers.MessageFilter messageFilter, MessageTextResolver messageTextResolver, MessageTypeLabeler sessionTypeLabeler, AppConfig appConfig) {
        AppMethodBeat.i(21414);
        // Receipt setup runs first, and refreshCaches runs last, after ChatManager.init has
        // received all providers.
        initReceiptManager();
        this.notifier = notifier;
        MessageListenerManager.getInstance().setSession(messageFilter);
        ChatManager.getInstance().init(eventHandler, interceptor, new SessionEntityBuilder.PreviewProvider() {
            @Override
            public String getPreviewText(IMessage message) {
                AppMethodBeat.i(21388);
                // Without a summary provider, every preview falls back to the same fixed Chinese
                // "new message" text.
                String s = notifier != null ? notifier.getSummary(message) : "您有一条新消息";
                AppMethodBeat.o(21388);
                return s;
            }

            @Override
            public String getPreviewText(MessageEntity entity) {
                AppMethodBeat.i(21389);
                // The entity is wrapped in P2PMessageEntityImp so the same getSummary used for
                // live messages can read stored rows.
                String s = notifier != null ? notifier.getSummary(new P2PMessageEntityImp(entity)) : "您有一条新消息";
                AppMethodBeat.o(21389);
                return s;
            }
        }, new SessionMessageTriggerLogic.SessionExtensionProvider() {
            @Override
            public String buildExtension(MessageEntity entity, String defaultSessionName) {
                AppMethodBeat.i(21405);
                // Returns an empty string rather than null when no text resolver was supplied; the
                // same holds for buildSessionExtension below.
                String s = messageTextResolver == null ? "" : messageTextResolver.resolveText(new P2PMessageEntityImp(entity), defaultSessionName);
                AppMethodBeat.o(21405);
                return s;
            }

            @Override
            public String buildSessionExtension(String text) {
                AppMethodBeat.i(21406);
                String s = messageTextResolver == null ? "" : messageTextResolver.translateText(text);
                AppMethodBeat.o(21406);
                return s;
            }
        }, new ChatManager.MessageFilter() {
            @Override
            public boolean test(MessageEntity messageEntity) {
                AppMethodBeat.i(21407);
                // Delegates to isHandledBy, so any entity the filter rejects also triggers
                // resendMessageIfFailed as a side effect of this test.
                boolean isHandledBy = isHandledBy(messageFilter, new P2PMessageEntityImp(messageEntity));
                AppMethodBeat.o(21407);
                return isHandledBy;
            }
        }, sessionTypeLabeler, appConfig);
        refreshCaches();
        AppMethodBeat.o(21414);
    }

    /**
     * Clears ChatManager's local cache and then stops its listening; the logout branch of the
     * account listener makes the same stopListening call.
     */
    protected void refreshCaches() {
        AppMethodBeat.i(21415);
        ChatManager.getInstance().clearLocalCache();
        ChatManager.getInstance().stopListening();
        AppMethodBeat.o(21415);
    }

    /**
     * Created with the instance; onEvent forwards to handleStatus, which acts only on LOGINED and
     * ignores every other status.
     */
    private IMObserver<StatusCodeEnum> statusObserver = new IMObserver<StatusCodeEnum>() {
        @Override
        public void onEvent(StatusCodeEnum status) {
            AppMethodBeat.i(21382);
            handleStatus(status);
            AppMethodBeat.o(21382);
        }

        public void handleStatus(StatusCodeEnum statusCode) {
            AppMethodBeat.i(21381);
            if (statusCode == StatusCodeEnum.LOGINED) {
                initReceiptManager();
            }
            AppMethodBeat.o(21381);
        }
    };

    /**
     * A null filter counts as not handled: for example, with messageFilter null the result is
     * false and resendMessageIfFailed is still called for the message.
     */
    public boolean isHandledBy(SessionHandlers.MessageFilter messageFilter, IMessage messageEntity) {
        AppMethodBeat.i(21416);
        boolean isHandled = false;

        if (messageFilter != null && messageFilter.accept(messageEntity)) {
            isHandled = true;
        }

        if (!isHandled) {
            // messages the filter did not accept go to the message manager
            IMMessageManager.getInstance().resendMessageIfFailed(messageEntity);
        }
        AppMethodBeat.o(21416);
        return isHandled;
    }

    @Override
    public void registerHandlers(MessageSummaryProvider notifier, MessageInterceptor interceptor, SessionHandlers.SessionConfigStore eventHandler, SessionHandlers.MessageFilter messageFilter, MessageTextResolver messageTextResolver, MessageTypeLabeler sessionTypeLabeler, AppConfig appConfig) {
        AppMethodBeat.i(21417);
        // Each call passes a new listener, so calling registerHandlers twice registers two
        // listeners and setupHandlers then runs twice per login.
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType source) {
                AppMethodBeat.i(21408);
                setupHandlers(notifier, interceptor, eventHandler, messageFilter, messageTextResolver, sessionTypeLabeler, appConfig);
                AppMethodBeat.o(21408);
            }

            @Override
            public void onLogout(IAccountService accountService) {
                AppMethodBeat.i(21409);
                ChatManager.getInstance().stopListening();
                AppMethodBeat.o(21409);
            }

            // Account changes are deliberately left without any handling here.
            @Override
            public void onChanged(IAccountService accountService) {

            }
        });
        // Covers a login that happened before registration; a later login still runs setupHandlers
        // again through the listener above.
        if (AccountService.getInstance().isLogin()) {
            setupHandlers(notifier, interceptor, eventHandler, messageFilter, messageTextResolver, sessionTypeLabeler, appConfig);
        }
        AppMethodBeat.o(21417);
    }
}

package app.session;

import com.elralix.imdb.db.entity.MessageEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds a session's extension text through the provider the IM module installs, and keeps the
 * accounts whose chat is open (their new messages are not counted unread).
 */
public class SessionMessageTriggerLogic {
    private static final SessionMessageTriggerLogic INSTANCE = new SessionMessageTriggerLogic();

    private SessionExtensionProvider extensionProvider;
    private final Set<String> chattingAccounts = new HashSet<>();

    public static SessionMessageTriggerLogic getInstance() {
        return INSTANCE;
    }

    public void setExtensionProvider(SessionExtensionProvider provider) {
        this.extensionProvider = provider;
    }

    /** The session extension for the given user JSON; empty without a provider. */
    public String initExtension(String text) {
        return extensionProvider == null ? "" : extensionProvider.buildSessionExtension(text);
    }

    public synchronized void addChattingAccount(String account) {
        chattingAccounts.add(account);
    }

    public synchronized void removeChattingAccount(String account) {
        chattingAccounts.remove(account);
    }

    public synchronized boolean isChatting(String account) {
        return chattingAccounts.contains(account);
    }

    public interface SessionExtensionProvider {
        String buildExtension(MessageEntity entity, String defaultSessionName);

        String buildSessionExtension(String text);
    }
}

package app.chat.wrapper;

/**
 * Message fields as the local store needs them, with states already turned into plain ints.
 */
public interface WrappedMessage {
    String getUuid();

    String getSessionId();

    long getTime();

    String getSenderUid();

    String getFromAccount();

    /**
     * @return the content json string of message.
     */
    String getContentJson();

    /**
     * @return the message type value.
     */
    int getMsgTypeValue();

    int getSendState();

    int getReadState();

    int getSessionType();

    boolean isUnreadCountEnabled();
}

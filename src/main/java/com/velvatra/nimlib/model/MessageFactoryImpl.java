/*
 * Builds outgoing chat messages for the app's messaging interface by passing each request to the
 * NetEase MessageBuilder and wrapping the SDK result in a MessageImpl. Public methods take the
 * app's own SessionTypeEnum, which convertSessionType maps to the SDK enum before each builder
 * call. Shorter overloads fill in defaults, such as the scene string "nim_default_im", a null
 * display name or a null config, and forward to a longer overload of the same kind. One shared
 * instance is reached through getInstance and is created lazily by the nested holder class.
 */
package com.velvatra.nimlib.model;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.sdk.MessageFactory;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;
import app.attachment.NimModelConverter;

import java.io.File;

public class MessageFactoryImpl implements MessageFactory {

    /**
     * Reading the holder's field makes the JVM initialize SingletonHolder on the first call, and
     * its static block creates the instance; later calls return that same object.
     */
    public static MessageFactoryImpl getInstance() {
        // Every method here brackets its work with AppMethodBeat.i and AppMethodBeat.o using one
        // matching id, and calls o on each return path, so any new early return must call o as
        // well.
        AppMethodBeat.i(21551);
        MessageFactoryImpl instance = SingletonHolder.INSTANCE;
        AppMethodBeat.o(21551);
        return instance;
    }

    @Override
    public IMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        AppMethodBeat.i(21552);
        IMessage message = wrapMessage(
                MessageBuilder.createTextMessage(sessionId,
                        convertSessionType(sessionType),
                        text));
        AppMethodBeat.o(21552);
        return message;
    }

    public IMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        AppMethodBeat.i(21553);
        // Passes a null display name together with the default scene string to the five-argument
        // overload.
        IMessage message = createImageMessage(sessionId, sessionType, file, null, "nim_default_im");
        AppMethodBeat.o(21553);
        return message;
    }

    @Override
    public IMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        AppMethodBeat.i(21554);
        IMessage message = createImageMessage(sessionId, sessionType, file, displayName, "nim_default_im");
        AppMethodBeat.o(21554);
        return message;
    }

    public IMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName, String imScene) {
        AppMethodBeat.i(21555);
        IMessage message = wrapMessage(
                MessageBuilder.createImageMessage(sessionId,
                        convertSessionType(sessionType),
                        file,
                        displayName));
        AppMethodBeat.o(21555);
        return message;
    }

    @Override
    public IMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AppMethodBeat.i(21556);
        // Supplies the default scene string; the overload below passes imScene, the file and the
        // duration on to the SDK builder unchanged.
        IMessage message = createAudioMessage(sessionId, sessionType, file, duration, "nim_default_im");
        AppMethodBeat.o(21556);
        return message;
    }

    public IMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, String imScene) {
        AppMethodBeat.i(21557);
        IMessage message = wrapMessage(
                MessageBuilder.createAudioMessage(sessionId,
                        convertSessionType(sessionType),
                        file,
                        duration,
                        imScene));
        AppMethodBeat.o(21557);
        return message;
    }

    @Override
    public IMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double lat, double lng, String title) {
        AppMethodBeat.i(21558);
        IMessage message = wrapMessage(
                MessageBuilder.createLocationMessage(sessionId,
                        convertSessionType(sessionType),
                        lat,
                        lng,
                        title));
        AppMethodBeat.o(21558);
        return message;
    }

    @Override
    public IMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName) {
        AppMethodBeat.i(21559);
        // Forwards with the default scene string; width, height, duration and display name go
        // through as given.
        IMessage message = createVideoMessage(sessionId, sessionType, file, duration, width, height, displayName, "nim_default_im");
        AppMethodBeat.o(21559);
        return message;
    }

    public IMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName, String imScene) {
        AppMethodBeat.i(21560);
        IMessage message = wrapMessage(
                MessageBuilder.createVideoMessage(sessionId,
                        convertSessionType(sessionType),
                        file,
                        duration,
                        width,
                        height,
                        displayName
                )
        );
        AppMethodBeat.o(21560);
        return message;
    }

    @Override
    public IMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        AppMethodBeat.i(21561);
        // Forwards with the default scene string, which the overload below hands to the SDK
        // builder along with the display name.
        IMessage message = createFileMessage(sessionId, sessionType, file, displayName, "nim_default_im");
        AppMethodBeat.o(21561);
        return message;
    }

    public IMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName, String imScene) {
        AppMethodBeat.i(21562);
        IMessage message = wrapMessage(
                MessageBuilder.createFileMessage(sessionId,
                        convertSessionType(sessionType),
                        file,
                        displayName,
                        imScene));
        AppMethodBeat.o(21562);
        return message;
    }

    @Override
    public IMessage createMessage(String sessionId, SessionTypeEnum sessionType) {
        AppMethodBeat.i(21563);
        IMessage message = wrapMessage(
                MessageBuilder.createTipMessage(sessionId,
                        convertSessionType(sessionType)));
        AppMethodBeat.o(21563);
        return message;
    }

    @Override
    public IMessage createAttachmentMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        AppMethodBeat.i(21564);
        // Passes null text and a null config, so the message carries only the attachment, and the
        // five-argument overload then adds the default scene.
        IMessage message = createCustomMessage(sessionId, sessionType, null, attachment, null);
        AppMethodBeat.o(21564);
        return message;
    }

    public IMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String text, MsgAttachment attachment) {
        AppMethodBeat.i(21565);
        // Same as the full form but with no config, which the next overload turns into a null SDK
        // config.
        IMessage message = createCustomMessage(sessionId, sessionType, text, attachment, null);
        AppMethodBeat.o(21565);
        return message;
    }

    @Override
    public IMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String text, MsgAttachment attachment, CustomMessageConfig config) {
        AppMethodBeat.i(21566);
        IMessage message = createCustomMessage(sessionId, sessionType, text, attachment, config, "nim_default_im");
        AppMethodBeat.o(21566);
        return message;
    }

    public IMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String text, MsgAttachment attachment, CustomMessageConfig config, String imScene) {
        AppMethodBeat.i(21567);
        IMessage message = wrapMessage(
                MessageBuilder.createCustomMessage(sessionId, convertSessionType(sessionType), text, new MsgAttachmentImpl(attachment),
                        config == null ? null : NimModelConverter.toNimCustomMessageConfig(config), imScene));
        AppMethodBeat.o(21567);
        return message;
    }

    @Override
    public IMessage createShareMessage(String sessionId, SessionTypeEnum sessionType, String title, String shareImage, String robotName, String cpShareUrl, String h5DownloadUrl, String sourceName) {
        AppMethodBeat.i(21568);
        IMessage message = wrapMessage(
                MessageBuilder.createRobotMessage(sessionId,
                        convertSessionType(sessionType),
                        title,
                        shareImage,
                        robotName,
                        cpShareUrl,
                        h5DownloadUrl,
                        sourceName));
        AppMethodBeat.o(21568);
        return message;
    }

    @Override
    public IMessage createTimedMessage(String account, SessionTypeEnum sessionType, long timestamp) {
        AppMethodBeat.i(21569);
        IMessage message = wrapMessage(
                MessageBuilder.createEmptyMessage(account,
                        convertSessionType(sessionType),
                        timestamp));
        AppMethodBeat.o(21569);
        return message;
    }

    @Override
    public IMessage retargetMessage(IMessage source, String toAccount, SessionTypeEnum sessionType) {
        AppMethodBeat.i(21570);
        // Only a MessageImpl can be forwarded, because its wrapped SDK message is unwrapped and
        // handed to createForwardMessage; any other IMessage, including null, makes this method
        // return null.
        if (source instanceof MessageImpl) {
            IMessage message = wrapMessage(
                    MessageBuilder.createForwardMessage(((MessageImpl) source).getMessage(),
                            toAccount,
                            convertSessionType(sessionType)));
            AppMethodBeat.o(21570);
            return message;
        }
        AppMethodBeat.o(21570);
        return null;
    }

    /**
     * Maps by numeric value through getValue and typeOfValue, so each app session type must share
     * its number with the matching SDK type; a null input becomes the SDK's None instead of
     * throwing.
     */
    private static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum convertSessionType(SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(21571);
        if (sessionTypeEnum == null) {
            com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum1 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.None;
            AppMethodBeat.o(21571);
            return sessionTypeEnum1;
        }

        int ysfSessionType = sessionTypeEnum.getValue();
        com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum2 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.typeOfValue(ysfSessionType);
        AppMethodBeat.o(21571);
        return sessionTypeEnum2;
    }

    /**
     * Every factory result passes through here as a fresh MessageImpl, which is the type
     * retargetMessage checks for before it unwraps a message.
     */
    private static IMessage wrapMessage(IMMessage message) {
        AppMethodBeat.i(21572);
        MessageImpl messageImpl = new MessageImpl(message);
        AppMethodBeat.o(21572);
        return messageImpl;
    }

    /**
     * 单例持有类
     */
    private static class SingletonHolder {
        /**
         * The static block runs once, when the holder class is first initialized by getInstance;
         * JVM class-initialization locking makes concurrent first calls all see the same instance.
         */
        private static MessageFactoryImpl INSTANCE;

        static {
            AppMethodBeat.i(21550);
            INSTANCE = new MessageFactoryImpl();
            AppMethodBeat.o(21550);
        }
    }
}

/*
 * Declares the chat-room operations. Five observe methods take an IMObserver plus a boolean flag.
 * exitChatRoom2 and getOnlineCount return directly. The rest return their result later through a
 * Subscribable, or through a CancellableSubscribable for entering a room and for sendMessageAsync.
 * Most calls name the room by a roomId string, and paged history and member queries take a time
 * anchor and an int limit.
 */
package app.chatroom;

import com.velvatra.imservice.chatroom.constant.MemberQueryType;
import com.velvatra.imservice.chatroom.model.ChatRoomInfo;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.chatroom.model.ChatRoomMember;
import com.velvatra.imservice.chatroom.model.ChatRoomMemberUpdate;
import com.velvatra.imservice.chatroom.model.ChatRoomStatusChangeData;
import com.velvatra.imservice.chatroom.model.ChatRoomUpdateInfo;
import com.velvatra.imservice.chatroom.model.EnterChatRoomData;
import com.velvatra.imservice.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.imservice.chatroom.model.MemberOption;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.Entry;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;

import java.util.List;
import java.util.Map;

public interface ChatRoomService2 {
    void observeAttachmentProgress2(IMObserver<AttachmentProgress> observer, boolean register);

    void observeIncomingMessage(IMObserver<IChatRoomMessage> observer, boolean register);

    void observeKickOut(IMObserver<ChatRoomKickOutEvent> observer, boolean register);

    /**
     * Unlike observeIncomingMessage, which is typed for one IChatRoomMessage per notification,
     * this observer is typed for a List, so several messages can arrive in a single callback.
     */
    void observeMessages(IMObserver<List<IChatRoomMessage>> observer, boolean register);

    void observeStatusChange(IMObserver<ChatRoomStatusChangeData> observer, boolean register);

    void exitChatRoom2(String roomId);

    /**
     * Returns a plain int rather than a Subscribable, so the count is handed back by the call
     * itself.
     */
    int getOnlineCount(String roomId);

    CancellableSubscribable<EnterChatRoomResultData> enterChatRoom2(EnterChatRoomData data);

    /**
     * Same request and result types as enterChatRoom2, plus an int timeout argument.
     */
    CancellableSubscribable<EnterChatRoomResultData> enterChatRoomWithTimeout(EnterChatRoomData data, int timeout);

    Subscribable<List<IChatRoomMessage>> getHistoryMessages(String roomId, long time, int limit);

    Subscribable<ChatRoomInfo> getChatRoomInfo(String roomId);

    Subscribable<List<ChatRoomMember>> getChatRoomMembers(String roomId, MemberQueryType queryType, long time, int limit);

    /**
     * The key comes before roomId here, the reverse of the roomId-first order used by most other
     * methods, so callers must watch argument order.
     */
    Subscribable<Entry<String, String>> getChatRoomProperty(String key, String roomId);

    Subscribable<List<Entry<String, String>>> getChatRoomProperties(String roomId);

    Subscribable<List<NimRobotInfo>> getRobots(String roomId);

    /**
     * Extends getHistoryMessages with a QueryDirectionEnum, and getHistoryMessagesByType below
     * adds a MsgTypeEnum array on top of that.
     */
    Subscribable<List<IChatRoomMessage>> getHistoryMessagesByDirection(String roomId, long time, int limit, QueryDirectionEnum direction);

    Subscribable<List<IChatRoomMessage>> getHistoryMessagesByType(String roomId, long time, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types);

    /**
     * addMember, removeMember, setMemberOption and updateSelfMember share the same boolean plus
     * MemberOption signature and each yields a ChatRoomMember.
     */
    Subscribable<ChatRoomMember> addMember(boolean add, MemberOption memberOption);

    Subscribable<Void> clearProperty(String roomId);

    Subscribable<Void> updateChatRoomInfo(String key, ChatRoomUpdateInfo value, boolean extension, Map<String, Object> map);

    Subscribable<Void> updateMemberOption(boolean valid, long cancelTime, MemberOption memberOption);

    Subscribable<Void> updateChatRoomMember(String k, ChatRoomMemberUpdate v, boolean vs, Map<String, Object> map);

    Subscribable<Void> setProperty(String delTag, String key, String value);

    Subscribable<Void> setPropertyNotify(String delTag, String notify, String append, boolean key);

    /**
     * Unlike the other property writes, this one yields a List of strings instead of Void.
     */
    Subscribable<List<String>> batchUpdateProperties(String key, List<Entry<String, String>> properties, boolean vs, Map<String, Object> map);

    Subscribable<Void> updateProperty(String key, String name, Map<String, Object> map);

    Subscribable<List<ChatRoomMember>> getMembersByAccount(String key, List<String> values);

    /**
     * Same arguments as sendMessage2, but the result is a CancellableSubscribable rather than a
     * plain Subscribable.
     */
    CancellableSubscribable<Void> sendMessageAsync(IChatRoomMessage msg, boolean resend);

    Subscribable<Void> sendMessage2(IChatRoomMessage msg, boolean resend);

    Subscribable<ChatRoomMember> removeMember(boolean valid, MemberOption memberOption);

    Subscribable<ChatRoomMember> setMemberOption(boolean valid, MemberOption memberOption);

    Subscribable<ChatRoomMember> updateSelfMember(boolean valid, MemberOption memberOption);
}

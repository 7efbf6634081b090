/*
 * Builds outgoing peer-to-peer text messages and stamps the sender's and receiver's profile data
 * into each message's remote extension map. createP2PMessage wraps a new SDK text message.
 * attachSenderInfo then fills the extension map from the signed-in account and the supplied
 * receiver entity, and writes the map back onto the message.
 */
package app.message.chat;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.tg.message.business.messagelist.entity.MessageRemoteExtension;
import com.velvatra.tg.message.entity.MessageWrapper;

import app.account.AccountManager;
import app.utils.AppUtil;
import app.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageExtensionHelper {

    private static MessageExtensionHelper instance;

    private MessageExtensionHelper() {
    }

    /**
     * The single instance is created lazily on the first call.
     */
    public static MessageExtensionHelper getInstance() {
        // Each i(...) call is paired with an o(...) call carrying the same id, including before
        // the early return below.
        AppMethodBeat.i(22535);
        if (instance == null) {
            instance = new MessageExtensionHelper();
        }
        MessageExtensionHelper messageExtensionHelper = instance;
        AppMethodBeat.o(22535);
        return messageExtensionHelper;
    }

    public MessageWrapper createP2PMessage(String receiverAccount, String text) {
        AppMethodBeat.i(22536);
        MessageWrapper messageWrapper = new MessageWrapper(IMService.getInstance().getSdkService().createTextMessage(receiverAccount, SessionTypeEnum.P2P, text));
        AppMethodBeat.o(22536);
        return messageWrapper;
    }

    public Boolean attachSenderInfo(MessageWrapper messageWrapper, MessageRemoteExtension entity) {
        AppMethodBeat.i(22537);
        Map<String, Object> extension = messageWrapper.getOriginalMessage().getRemoteExtension();
        // Messages with no remote extension get a new map, and any existing entries are kept
        // alongside the added keys.
        if (extension == null) {
            extension = new HashMap<>();
        }
        messageWrapper.getMessage();
        String userIcon = AccountService.getInstance().getService(BaseUserInfo.class).getAvatar();
        String nickName = AccountService.getInstance().getService(BaseUserInfo.class).getNickname();
        String accId = AccountService.getInstance().getService(BaseUserInfo.class).getAccId();
        // If any of avatar, nickname or accId is empty, a toast is shown, the message is left
        // unchanged and false is returned.
        if (TextUtils.isEmpty(userIcon) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(accId)) {
            ToastUtils.showShortToast("用户头像，昵称，accid 不能为空");
            AppMethodBeat.o(22537);
            return false;
        }
        extension.put("avatar", userIcon); //头像  必填
        extension.put("name", nickName);  //昵称  必填
        extension.put("userId", accId); //accId  必填

        // These three keys are always sent as empty strings.
        extension.put("diamondVipLevel", ""); //钻石vip等级
        extension.put("dvi", ""); //dvi     等级 体系
        extension.put("cnc", ""); //周星等级手机系号   等级体系

        extension.put("uid", AccountManager.getInstance().getUid());//uid
        extension.put("appVersion", AppUtil.getVersionName());//当前app的版本号

        // Receiver fields are copied from the entity as they are, with no empty-value check.
        extension.put("avatarTo", entity.otherAvatar);//对方头像
        extension.put("nameTo", entity.otherNickname);//对方昵称
        extension.put("toUid", entity.otherUid);//对方uid

        extension.put("deviceId", SmAntiFraud.getDeviceId());

        // Writing the map back is what attaches the data, including when a new map was created
        // above.
        messageWrapper.getOriginalMessage().setRemoteExtension(extension);
        AppMethodBeat.o(22537);
        return true;
    }

}

package app.nim;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.mt.application.init.ImInit;
import com.netease.nimlib.sdk.NimCloud;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;
import com.velvatra.tg.message.entity.GameInviteModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.entity.message.pattern.PatternModel;
import com.velvatra.tg.message.msgdb.MsgDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.MessageWrapper2;
import app.session.SessionUnreadTest;

@RunWith(RobolectricTestRunner.class)
public class NIMInitTest {

    /** A stored game invite is read back as its pattern: the messages tab shows the invite's text. */
    @Test
    public void aStoredGameInviteIsPreviewedByItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NimCloud.get().reset();
        SessionUnreadTest.signIn();
        ImInit task = new ImInit();
        task.isEnabledFor(app, app.getPackageName());
        task.prepare(app);

        IMessage invite = IMService.getInstance().getSdkService().createAttachmentMessage("erin", SessionTypeEnum.P2P, invite());
        invite.setFromAccount("erin");
        invite.setDirect(MsgDirectionEnum.In);
        AtomicReference<Boolean> stored = new AtomicReference<>();
        ChatManager.getInstance().sendMessage(new MessageWrapper2(invite), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                stored.set(ok);
            }
        });
        MessagesTabTest.await(() -> stored.get() != null);

        AtomicReference<List<RecentContact>> contacts = new AtomicReference<>();
        MsgDataService.getInstance().loadRecentContacts(new ResultCallback<List<RecentContact>>() {
            public void onSuccess(List<RecentContact> result) { contacts.set(result); }
            public void onFailure(int code) { }
            public void onError(Throwable cause) { }
        });
        MessagesTabTest.await(() -> contacts.get() != null);
        assertEquals("erin", contacts.get().get(0).getContactId());
        assertEquals("[游戏邀请]", contacts.get().get(0).getContent());
    }

    private static GameInvitePatternModel invite() {
        GameInviteModel card = new GameInviteModel();
        card.title = "来一局";
        PatternModel<GameInviteModel> pattern = new PatternModel<>();
        pattern.patternId = 14;
        pattern.msg = "[游戏邀请]";
        pattern.fromMsg = "[已邀请]";
        pattern.patternData = card;
        GameInvitePatternModel model = new GameInvitePatternModel();
        model.data = new JSONObject();
        model.pattern = pattern;
        return model;
    }
}

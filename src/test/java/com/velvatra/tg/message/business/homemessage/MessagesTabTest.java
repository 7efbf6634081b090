package com.velvatra.tg.message.business.homemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.activity.MainActivity;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.R;

import app.account.AccountManager;
import app.storage.UserPreferences;
import com.tg.baselogin.user.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages tab lists the recent contacts that the IM holds for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void listsTheContactWhoWroteWithItsLastMessageAndUnreadCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        // the main screen is the signed-in user's: user 100, who chose a gender
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        UserPreferences.getInstance().setChosenGender("1");
        NimCloud.get().reset();
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("alice", "t-alice"));
        IMessage text = IMService.getInstance().getSdkService().createTextMessage("bob", SessionTypeEnum.P2P, "hello bob");
        IMService.getInstance().getFriendService().sendMessageWithCallback(text, false, new ResultCallback<Void>() {
            public void onSuccess(Void v) { }
            public void onFailure(int code) { throw new AssertionError(code); }
            public void onError(Throwable cause) { throw new AssertionError(cause); }
        });
        auth.logout();
        auth.login(new LoginInfo("bob", "t-bob"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.mt.R.id.main_tab_message).performClick();
        RecyclerView list = main.findViewById(R.id.recentContactsList);
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("hello bob", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_badge).getVisibility());
        assertTrue(row.findViewById(R.id.red_dot).getVisibility() != View.VISIBLE);
    }
}

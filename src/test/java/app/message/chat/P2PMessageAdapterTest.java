package app.message.chat;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.tg.message.business.P2PMessageActivity;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.msg.IMMessageText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.session.SessionUnreadTest;

/** The chat's time hints: one per five minutes, measured from the last shown hint, across pages. */
@RunWith(RobolectricTestRunner.class)
public class P2PMessageAdapterTest {

    @Test
    public void aHintShowsFiveMinutesAfterTheLastShownHintAndALaterPageContinuesFromIt() throws Exception {
        SessionUnreadTest.signIn();
        P2PMessageAdapter adapter = new P2PMessageAdapter(null, (event, data, extra) -> { }, null,
                Robolectric.buildActivity(P2PMessageActivity.class).get());
        List<IMMessageBase> page = Arrays.asList(at(0), at(3), at(6));
        adapter.refreshTimeDisplay(page, true, true);
        assertEquals(Arrays.asList(true, false, true), shown(adapter, page));

        List<IMMessageBase> next = Arrays.asList(at(9), at(12));
        adapter.refreshTimeDisplay(next, false, true);
        assertEquals(Arrays.asList(false, true), shown(adapter, next));
    }

    private static IMMessageBase at(int minute) {
        NimMessage m = (NimMessage) MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "m" + minute);
        m.setTime(minute * 60_000L);
        return new IMMessageText(new MessageImpl(m));
    }

    private static List<Boolean> shown(P2PMessageAdapter adapter, List<IMMessageBase> messages) {
        Boolean[] out = new Boolean[messages.size()];
        for (int i = 0; i < out.length; i++) out[i] = adapter.isTimeDisplayed(messages.get(i));
        return Arrays.asList(out);
    }
}

package app.ralvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.velvatra.game.CocosEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bridge between a Cocos game and its native handlers (CocosEventBus, RalvoZaContext). */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {
    private final List<String> handled = new ArrayList<>();

    /** A game handler as the modules register them: answers "game_echo" with its params. */
    public class EchoHandler extends BaseCocosEventHandler {
        @Override
        public void registerEvents(EventKeys keys) {
            keys.addKey("game_echo");
        }

        @Override
        public void handleEvent(FragmentActivity activity, CocosEvent event) {
            handled.add(event.action);
            RalvoZaContext.getInstance().replyObject(event, event.params);
        }
    }

    @Before
    public void setUp() {
        CocosJavascriptJavaBridge.EVALUATED.clear();
        CocosEventBus bus = new CocosEventBus();
        bus.registerInstance(new EchoHandler());
        CocosActivity game = Robolectric.buildActivity(CocosActivity.class).setup().get();
        RalvoZaContext.getInstance().init(game, bus);
    }

    private static void fromGame(String json) {
        RalvoZaContext.getInstance().dispatchEvent(CocosEvent.toCocosEvent(json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGameCallReachesItsHandlerAndTheAnswerReachesTheGameEscaped() {
        fromGame("{\"action\":\"game_echo\",\"callbackId\":\"c1\",\"params\":{\"text\":\"it's\"}}");

        assertEquals("[game_echo]", handled.toString());
        String script = CocosJavascriptJavaBridge.EVALUATED.get(0);
        assertTrue(script, script.startsWith("_YPP_COCOS_BRIDGE_.callbackToWeb('{") && script.endsWith("}');"));
        assertTrue(script, script.contains("\\\"callbackId\\\":\\\"c1\\\""));
        assertTrue(script, script.contains("\\\"result\\\":{\\\"text\\\":\\\"it\\'s\\\"}"));
    }

    @Test
    public void callsWithoutAHandlerOrCallbackGetNoAnswer() {
        fromGame("{\"action\":\"game_unknown\",\"callbackId\":\"c2\"}");
        fromGame("{\"action\":\"game_echo\"}");
        fromGame("not json");

        assertEquals("[game_echo]", handled.toString());
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.isEmpty());
    }
}

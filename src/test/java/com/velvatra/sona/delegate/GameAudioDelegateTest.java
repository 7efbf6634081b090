package com.velvatra.sona.delegate;

import static org.junit.Assert.assertEquals;

import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.driver.RoomDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.plugin.PluginCallback;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

/** The game voice plugin's rules: its start is answered once, after its component failed four times; effects need a name. */
@RunWith(RobolectricTestRunner.class)
public class GameAudioDelegateTest {
    private final RoomDriver driver = new RoomDriver();
    private final GameAudioDelegate voice = new GameAudioDelegate(driver);
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // The sona log reads the debug service, which is routed.
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
    }

    private PluginCallback answer(String name) {
        return new PluginCallback() {
            public void onSuccess() { answers.add(name); }
            public void onError(int code, String msg) { answers.add(name + " " + code); }
        };
    }

    @Test
    public void startIsAnsweredOnceAfterThreeReloads() {
        // The room gives the RTC app but no stream config: the game voice fails to start each time.
        GameInfoHolder holder = new GameInfoHolder();
        holder.config = new RoomInfo.StreamConfig();
        holder.config.setAppInfo(new AppInfo());
        holder.config.getAppInfo().setAppId(1);
        holder.config.getAppInfo().setAppSign("0x01");
        driver.provide(holder);
        driver.getDelegates().add(voice);
        voice.pauseAllEffects(answer("start"));
        assertEquals(List.of("start 50017"), answers);
        driver.dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_SUCCESS, null);
        assertEquals(List.of("start 50017"), answers);
    }

    @Test
    public void effectsWithoutANameAreRefused() {
        voice.playEffect("", answer("play"));
        voice.stopEffect(null, answer("stop"));
        voice.playEffectLoop("", true, answer("loop"));
        assertEquals(List.of("play 50025", "stop 50025", "loop 50001"), answers);
    }
}

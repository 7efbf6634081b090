/*
 * Checks that game voice starts in a room whose stream config carries no RTC app info. The stream
 * info names a supplier and maps it to the room id, and the start request is answered only after
 * the main looper has been run.
 */
package com.velvatra.sona.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.driver.RoomDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.plugin.PluginCallback;

/** A game room whose config names no RTC app starts its voice on the default app, which the security service gives. */
@RunWith(RobolectricTestRunner.class)
public class GameVoiceDefaultAppTest {

    @Test
    public void aRoomWithoutAnAppStartsOnTheDefaultOne() {
        // The logging and routed services the delegate reaches are set up before the driver and
        // delegate exist.
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        RoomDriver driver = new RoomDriver();
        GameAudioDelegate voice = new GameAudioDelegate(driver);
        GameInfoHolder holder = new GameInfoHolder();
        // The room id "r1" equals the ZEGO entry put in rtcRooms below, so the supplier's RTC room
        // matches the game room.
        holder.roomId = "r1";
        // An empty config: no app id or sign, unlike the room in GameAudioDelegateTest that sets
        // both.
        holder.config = new RoomInfo.StreamConfig();
        holder.streamInfo = new RoomInfo.StreamConfig();
        holder.streamInfo.setSupplier("ZEGO");
        HashMap<String, String> rtcRooms = new HashMap<>();
        rtcRooms.put("ZEGO", "r1");
        holder.streamInfo.setStreamRoomId(rtcRooms);
        driver.provide(holder);
        // The delegate must be in the driver's list to receive component messages.
        driver.getDelegates().add(voice);

        List<String> answers = new ArrayList<>();
        // pauseAllEffects is the call that starts game voice here, so its answer is tagged
        // "start".
        voice.pauseAllEffects(new PluginCallback() {
            public void onSuccess() { answers.add("start"); }
            public void onError(int code, String msg) { answers.add("start " + code); }
        });
        // Start completes on the main looper; idle up to 50 rounds, stopping as soon as any answer
        // arrives.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) shadowOf(Looper.getMainLooper()).idle();
        // Exactly one success and no error code.
        assertEquals(List.of("start"), answers);
    }
}

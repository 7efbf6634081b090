/*
 * Drives voice rooms end to end on a freshly started ApiServer. setUp has the owner create room r1
 * of product GAME, then switches the token to guest and logs the guest into NIM. The tests enter
 * through SonaRoom.enterRoom or CylaRaManager.joinRoom and check the audio session registry, the
 * room plugins, H5 page actions and the sona log. Callbacks complete CompletableFutures or append
 * to lists, so each test waits through result or a bounded polling loop. The user field decides
 * whose token each request carries, and member asks the server whether the current user is still
 * in GAME-r1.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.sona.RoomCallback;
import com.velvatra.sona.RoomEvent;
import com.velvatra.sona.SonaRoom;
import com.velvatra.sona.SonaRoomProduct;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.plugin.entity.StreamInfo2;
import com.velvatra.sona.plugin.observer.MessageObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.sona.plugin.entity.MessageEntity;
import com.velvatra.sona.plugin.observer.MessageEntityObserver;

import app.cylara.AudioSessionChecker;
import android.Manifest;
import android.os.Looper;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;
import org.robolectric.RuntimeEnvironment;
import app.cylara.CylaRaConfig;
import app.plugin.AdminPlugin;
import app.plugin.ConnectPlugin;
import com.velvatra.sona.plugin.entity.OnlineUserData;
import com.velvatra.sona.plugin.internal.OnlineUserListener;
import app.plugin.AudioPlugin2;
import cylara.CylaRaCallback;
import app.share.subscriber.RoomApi;
import cylara.CylaRaManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import kotlin.Unit;
import io.reactivex.schedulers.Schedulers;
import app.plugin.GameAudioPlugin;
import app.plugin.PluginCallback;
import app.util3.SonaLog;
import org.robolectric.shadows.ShadowLog;

/** Voice rooms entered and left through the CylaRa manager and the sona room, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class VoiceRoomStandInTest {
    private ApiServer server;
    /**
     * Returned by getAccessToken on each request; tests switch it to act as owner or guest.
     */
    private String user = "owner";

    @Before
    public void setUp() throws Exception {
        ApiStandInTest.environment();
        // The account part is not built here: the signed-in user's account info is given directly.
        Field provider = AccountService.class.getDeclaredField("provider");
        provider.setAccessible(true);
        // Every method of the proxy returns the same JSON with uid guest, whatever was called.
        provider.set(AccountService.getInstance(), Proxy.newProxyInstance(IAccountService.class.getClassLoader(),
                new Class<?>[]{IAccountService.class}, (p, m, a) -> new JSONObject().put("uid", "guest")));
        // Main-thread work runs at once on the calling thread, so callbacks fire before the
        // blocking calls return.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = ApiServer.start();
        ApiStandInTest.Config config = new ApiStandInTest.Config() {
            @Override
            public String getAccessToken(String url) {
                return user;
            }
        };
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
        // Created as owner, since user still holds its starting value; on the server the room's id
        // becomes GAME-r1.
        RoomApi.createRoom("r1", "GAME", "").blockingFirst();
        // From here on, requests carry the guest's token unless a test switches back.
        user = "guest";
        NIMClient.getService(AuthService.class).login(new LoginInfo("guest", "t"));
    }

    @After
    public void tearDown() {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
        RxAndroidPlugins.reset();
    }

    private static String result(CompletableFuture<String> future) throws Exception {
        // Waits ten seconds at most; after that get throws TimeoutException and the test fails.
        return future.get(10, TimeUnit.SECONDS);
    }

    private static CylaRaManager.EnterRoomCallback entered(CompletableFuture<String> future) {
        return new CylaRaManager.EnterRoomCallback() {
            public void onSuccess(String token) { future.complete(token); }
            // Errors complete the future too, as "error" plus the code, so a test compares a
            // single string for either outcome.
            public void onError(int code, String error) { future.complete("error " + code); }
        };
    }

    private static RoomCallback done(CompletableFuture<String> future) {
        return new RoomCallback() {
            public void onSuccess(String value) { future.complete(value); }
            public void onError(int code, String message) { future.complete("error " + code); }
        };
    }

    /** Enters room r1 (a GAME room) through the sona room. */
    private static void enter(SonaRoom room) throws Exception {
        CompletableFuture<String> in = new CompletableFuture<>();
        // Enters with an empty password and no extra data; success answers with the server's room
        // id.
        room.enterRoom("r1", SonaRoomProduct.GAME, "", null, done(in));
        assertEquals("GAME-r1", result(in));
    }

    /** Joins room r1 through the CylaRa manager, telling the listener (if any) of its codes. */
    private static CylaRaManager join(CylaRaCallback listener) throws Exception {
        CylaRaManager manager = CylaRaManager.Companion.getInstance();
        if (listener != null) manager.setListener(listener);
        CompletableFuture<String> token = new CompletableFuture<>();
        manager.joinRoom("r1", "GAME", entered(token));
        // A successful join answers with GAME-r1, the room's id on the server.
        assertEquals("GAME-r1", result(token));
        return manager;
    }

    private static CylaRaCallback codesInto(List<Integer> codes) {
        return new CylaRaCallback() {
            public void onRoomJoined(String roomId) {}
            // Only code changes are recorded; the other callbacks are ignored.
            public void onCodeChanged(int code) { codes.add(code); }
            public void onRoomLeft(String roomId) {}
            public void onError(String code) {}
        };
    }

    private static CylaRaManager.AudioCallback codeInto(List<String> codes) {
        return new CylaRaManager.AudioCallback() {
            public void onSuccess() { codes.add("ok"); }
            public void onError(int code, String error) { codes.add("" + code); }
        };
    }

    /**
     * Like into, but completes a future with the given name on success, so a test can block on it.
     */
    private static CylaRaManager.AudioCallback completes(CompletableFuture<String> future, String name) {
        return new CylaRaManager.AudioCallback() {
            public void onSuccess() { future.complete(name); }
            public void onError(int code, String error) { future.complete("error " + code); }
        };
    }

    /** The router marked initialised by the API environment is set back, as the page's route needs it initialised for real. */
    private static void routerNotInitialised() throws Exception {
        // The flag lives both in the public launcher and in the internal _ARouter class, so each
        // one is set back to false.
        for (Class<?> c : new Class<?>[]{com.alibaba.android.arouter.launcher.ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    /** The page's last evaluated script, once it holds the answer to callbackId (or after five seconds). */
    private static String answer(H5WebView webView, String callbackId) throws InterruptedException {
        String js = null;
        // Up to 200 rounds of idling the main looper and sleeping 25 ms. It returns the last
        // script seen even if that script never mentions callbackId, so callers assert on the
        // content.
        for (int i = 0; i < 200 && (js == null || !js.contains(callbackId)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(webView).getLastEvaluatedJavascript();
            Thread.sleep(25);
        }
        return js;
    }

    /**
     * Generating a stream for GAME-r1 succeeds only for a current member, so an error here is read
     * as "not in the room".
     */
    private boolean member() {
        try {
            RoomApi.generateStream("GAME-r1", "GAME").blockingFirst();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void enterThenLeaveOnAnotherSessionsRequest() throws Exception {
        CylaRaManager manager = join(null);
        assertTrue(member());
        // Joining registers the manager as the playing audio session under chatroom and cylaraV2.
        assertSame(manager, AudioSessionManager.getInstance().getPlayingSession());
        assertTrue(AudioSessionChecker.INSTANCE.isSessionRunning("chatroom", "cylaraV2"));

        // Another audio session takes over: the room is left and the session is no longer running.
        AudioSessionChecker.INSTANCE.stopMatchingSession("cylaraV2");
        assertFalse(manager.isActive());
        assertFalse(AudioSessionChecker.INSTANCE.isSessionRunning("cylaraV2"));
        // The leave reaches the server asynchronously, so membership is polled for up to five
        // seconds before the final check.
        for (int i = 0; i < 100 && member(); i++) Thread.sleep(50);
        assertFalse(member());
    }

    @Test
    public void enteringAMissingRoomFailsAndRegistersNothing() throws Exception {
        CylaRaManager manager = CylaRaManager.Companion.getInstance();
        CompletableFuture<String> token = new CompletableFuture<>();
        // No room named nope exists, so the join fails with 40401 and nothing is registered as
        // playing.
        manager.joinRoom("nope", "MATCHING", entered(token));
        assertEquals("error 40401", result(token));
        assertFalse(manager.isActive());
        assertNull(AudioSessionManager.getInstance().getPlayingSession());
        List<String> codes = new ArrayList<>();
        // With no room joined, valid JSON gets ERROR_ROOM and text that is not JSON gets
        // ERROR_FORMAT, in that order.
        manager.sendMessage("{\"type\":1}", codeInto(codes));
        manager.sendMessage("not json", codeInto(codes));
        assertEquals(List.of("" + CylaRaManager.ERROR_ROOM, "" + CylaRaManager.ERROR_FORMAT), codes);
    }

    @Test
    public void ownerClosingTheRoomReportsRoomClose() throws Exception {
        // The owner enters through a SonaRoom that observes room events, then the guest joins
        // through the manager with a code listener.
        user = "owner";
        SonaRoom room = new SonaRoom();
        List<RoomEvent> events = new ArrayList<>();
        room.observe((event, identity) -> events.add(event));
        enter(room);
        user = "guest";
        List<Integer> codes = new ArrayList<>();
        CylaRaManager manager = join(codesInto(codes));
        user = "owner";
        CompletableFuture<String> closed = new CompletableFuture<>();
        // Closed as owner; the SonaRoom observer receives exactly one event, ROOM_CLOSE.
        room.closeRoom("r1", done(closed));
        assertEquals("true", result(closed));
        assertEquals(List.of(RoomEvent.ROOM_CLOSE), events);
        // Closing removes everyone from the room's IM channel: the guest's manager hears 3002.
        for (int i = 0; i < 100 && codes.isEmpty(); i++) {
            // Each round idles the main looper, where the code is delivered, then sleeps 20 ms,
            // for about two seconds in all.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of(3002), codes);
        user = "guest";
        CompletableFuture<String> again = new CompletableFuture<>();
        // A fresh SonaRoom entering r1 afterwards gets 40401, since the room no longer exists on
        // the server.
        new SonaRoom().enterRoom("r1", SonaRoomProduct.GAME, "", null, done(again));
        assertEquals("error 40401", result(again));
    }

    private static CylaRaManager.AudioCallback into(List<String> results, String name) {
        return new CylaRaManager.AudioCallback() {
            public void onSuccess() { results.add(name); }
            public void onError(int code, String error) { results.add(name + " " + code); }
        };
    }

    @Test
    public void micSpeakAndMuteFollowTheCallsAndOthersHearTheStream() throws Exception {
        user = "owner";
        SonaRoom ownerRoom = new SonaRoom();
        List<String> heard = new ArrayList<>();
        // The owner's AudioPlugin2 observer records each stream as it is added (+id) or removed
        // (-id).
        ownerRoom.addPlugin(AudioPlugin2.class).addObserver(new MessageObserver() {
            public void onStart() {}
            public void onProgress(int progress) {}
            public void onItemAdded(int position, StreamInfo2 stream) { heard.add("+" + stream.getStreamId()); }
            public void onListLoaded(List<SoundLevelInfoEntity> list) {}
            public void onClear() {}
            public void onItemRemoved(int position, StreamInfo2 stream) { heard.add("-" + stream.getStreamId()); }
        });
        enter(ownerRoom);
        // Idling lets the main-thread work queued by entering finish before the guest joins.
        shadowOf(getMainLooper()).idle();

        user = "guest";
        List<Integer> codes = new ArrayList<>();
        CylaRaManager manager = join(codesInto(codes));
        shadowOf(getMainLooper()).idle();

        List<String> results = new ArrayList<>();
        // Each call reports through into, which appends the name on success, or the name with the
        // code on error.
        manager.openMicrophone(into(results, "mic"));
        manager.startSpeaking(into(results, "speak"));
        // A second startSpeaking while already speaking fails with -1; the other calls succeed, in
        // call order.
        manager.startSpeaking(into(results, "speak again"));
        manager.setSpeakerMuted(true, into(results, "mute"));
        manager.stopSpeaking(into(results, "stop"));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("mic", "speak", "speak again -1", "mute", "stop"), results);
        // Over this sequence the listener hears two code changes, 1002 and then 1001.
        assertEquals(List.of(1002, 1001), codes);
        assertEquals(2, heard.size());
        // The owner's observer sees the guest's stream added first and removed afterwards.
        assertTrue(heard.get(0).startsWith("+") && heard.get(1).startsWith("-"));

        CompletableFuture<String> gift = new CompletableFuture<>();
        // The callback gets a result code and a response carrying the double-hit key that was
        // sent; 0 and k1 are expected.
        manager.sendGift("g1", 1, 1, List.of("owner"), false, "k1", (code, response) -> {
            gift.complete(code + " " + response.getDoubleHitBehaviorKey());
            return Unit.INSTANCE;
        });
        assertEquals("0 k1", result(gift));

        CompletableFuture<String> left = new CompletableFuture<>();
        manager.leaveRoom(completes(left, "left"));
        assertEquals("left", result(left));
        // After leaving, opening the microphone fails with ERROR_ROOM.
        manager.openMicrophone(into(results, "mic after leave"));
        assertEquals("mic after leave " + CylaRaManager.ERROR_ROOM, results.get(results.size() - 1));
        user = "owner";
        CompletableFuture<String> ownerOut = new CompletableFuture<>();
        // The owner's SonaRoom leaves as well and answers true.
        ownerRoom.leaveRoom(done(ownerOut));
        assertEquals("true", result(ownerOut));
    }

    @Test
    public void aMessageSentInTheRoomReachesTheOtherMembersListenerUnlessMuted() throws Exception {
        user = "owner";
        SonaRoom ownerRoom = new SonaRoom();
        CompletableFuture<String> received = new CompletableFuture<>();
        // The owner's ConnectPlugin observer completes received with the type and content of the
        // message it gets.
        ownerRoom.addPlugin(ConnectPlugin.class).addObserver(new MessageEntityObserver() {
            public void onBegin() {}
            public void onUpdate(int progress) {}
            public void onMessage(MessageEntity entity) { received.complete(entity.getType() + " " + entity.getContent()); }
            public void onEnd() {}
        });
        enter(ownerRoom);

        user = "guest";
        CylaRaManager manager = join(null);
        CompletableFuture<String> sent = new CompletableFuture<>();
        manager.sendMessage("{\"type\":7,\"text\":\"hi\"}", completes(sent, "sent"));
        assertEquals("sent", result(sent));
        // The guest's JSON reaches the owner as a CUSTOM message with the same text, unchanged.
        assertEquals("CUSTOM {\"type\":7,\"text\":\"hi\"}", received.get(10, TimeUnit.SECONDS));

        // The owner mutes the guest: the room API refuses the guest's next message.
        user = "owner";
        RoomApi.muteUser("GAME-r1", "guest", 10).blockingFirst();
        user = "guest";
        CompletableFuture<String> refused = new CompletableFuture<>();
        manager.sendMessage("{\"type\":7}", completes(refused, "sent"));
        // The muted guest's send fails through the AudioCallback with 40301.
        assertEquals("error 40301", result(refused));
    }

    @Test
    public void theOwnerKicksAMemberOutThroughTheAdminPlugin() throws Exception {
        user = "owner";
        SonaRoom ownerRoom = new SonaRoom();
        AdminPlugin admin = ownerRoom.addPlugin(AdminPlugin.class);
        enter(ownerRoom);

        user = "guest";
        CylaRaManager manager = join(null);
        assertTrue(member());

        user = "owner";
        CompletableFuture<String> online = new CompletableFuture<>();
        // The answer is the online list, expected to hold only the owner; the size and the first
        // uid are joined into one string, giving 1owner.
        admin.kickUser("guest", 0, new OnlineUserListener() {
            public void onOnlineUserData(OnlineUserData data) { online.complete("" + data.getList().size() + data.getList().get(0).getUid()); }
            public void onUserEvent(int code, String message) { online.complete("error " + code); }
        });
        assertEquals("1owner", result(online));
        user = "guest";
        // Back as guest, the server no longer counts them as a member.
        assertFalse(member());
    }

    @Test
    public void theImGoingOfflineInARoomIsReportedToTheSonaLog() throws Exception {
        enter(new SonaRoom());
        // Logging out of NIM while in the room is expected to add an entry to the sona log the
        // server keeps.
        NIMClient.getService(AuthService.class).logout();
        List<String> log = new ArrayList<>();
        // Polls the store's sona:log list every 50 ms, for about five seconds, until an entry
        // starting with -21004 appears; each read is copied into a new list.
        for (int i = 0; i < 100 && log.stream().noneMatch(l -> l.startsWith("-21004 ")); i++) {
            Thread.sleep(50);
            Object kept = server.store.get("sona:log");
            if (kept != null) log = new ArrayList<>((List<String>) kept);
        }
        // On failure the message prints the collected log, showing what did arrive.
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("-21004 ") && l.contains("云信断开")));
    }

    @Test
    public void aPageEntersTheRoomThroughTheCylaraEnterRoomAction() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CylaRaConfig.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The API environment marked the router initialised; the page's route needs it initialised for real.
        routerNotInitialised();
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        // The action reaches the page's bridge as JSON, and the answer is then found in the last
        // evaluated script by its callbackId, cb_9_1.
        H5PageTest.call(webView, "{\"action\":\"cylara_enterRoom\",\"callbackId\":\"cb_9_1\",\"params\":{\"roomId\":\"r1\",\"product\":\"GAME\"}}");
        String js = answer(webView, "cb_9_1");
        // The script carries the answer as an escaped JSON string, hence the backslashes around
        // code.
        assertTrue(js, js.contains("cb_9_1") && js.contains("\\\"code\\\":0"));
        // The page's action joined the room on the server as the guest.
        assertTrue(member());
    }

    @Test
    public void theGameVoiceMakesA64CharacterStreamIdFromTheEnteredRoom() throws Exception {
        // Logging is switched on so the generated stream id appears under the SonaRoom log tag.
        SonaLog.INSTANCE.setEnabled(true);
        SonaRoom room = new SonaRoom();
        GameAudioPlugin gameVoice = room.addPlugin(GameAudioPlugin.class);
        List<String> answers = new ArrayList<>();
        PluginCallback answer = new PluginCallback() {
            public void onSuccess() { answers.add("ok"); }
            public void onError(int code, String msg) { answers.add("" + code); }
        };
        // Before the room is entered there is no stream config to make a stream id from.
        gameVoice.resumeMusic(answer);
        enter(room);
        // Once entered, resumeMusic adds nothing to answers, which holds only the 50011 from
        // before entering.
        gameVoice.resumeMusic(answer);
        assertEquals(List.of("50011"), answers);
        // The id follows the log prefix "generateStream: ", which is 16 characters long, hence
        // substring(16).
        String id = ShadowLog.getLogsForTag("SonaRoom").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("generateStream: ")).findFirst().get().substring(16);
        assertEquals(64, id.length());
        // The id must be exactly 64 characters long and contain both _Z_3_1_ and the guest's uid
        // between underscores.
        assertTrue(id, id.contains("_Z_3_1_") && id.contains("_guest_"));
    }

    @Test
    public void aGamePageJoinsAndLeavesTheGameVoiceThroughTheGameAudioPlugin() throws Exception {
        // The game voice reads its noise suppression setting from the config store.
        new com.mt.application.init.MmkvInit().prepare(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        routerNotInitialised();
        // Installed the way the game library (GamePluginRegistrar) installs it on every H5 page.
        com.velvatra.android.h5container.core.PluginManager.registerGlobalInstaller(new com.velvatra.android.h5container.core.PluginManager.ManagerInstaller() {
            public String getKey() { return "Game Library"; }
            public void install(com.velvatra.android.h5container.core.PluginManager manager) {
                manager.installPlugin(com.velvatra.game.plugin.H5GameAudioPlugin.class, null);
            }
        });
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        // The game voice component is made on the main thread, as the room's answer arrives there.
        RxAndroidPlugins.reset();
        // With the main-thread hook reset just before this call, the room's answer is handled on
        // the real main looper, which answer idles.
        H5PageTest.call(webView, "{\"action\":\"game_cylara_enterRoom\",\"callbackId\":\"cb_7_1\",\"params\":{\"roomId\":\"r1\",\"product\":\"GAME\"}}");
        // Answered once the game voice component has signed into the room's RTC room.
        String js = answer(webView, "cb_7_1");
        // The enter answer must carry code 0 followed directly by a roomId field.
        assertTrue(js, js.contains("cb_7_1") && js.contains("\\\"code\\\":0,\\\"roomId"));
        // Trampoline is put back for the rest of the test, as setUp had it.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertTrue(member());
        H5PageTest.call(webView, "{\"action\":\"game_cylara_exitRoom\",\"callbackId\":\"cb_7_2\",\"params\":{}}");
        js = answer(webView, "cb_7_2");
        assertTrue(js, js.contains("cb_7_2") && js.contains("\\\"code\\\":0"));
        // Exiting through the page removed the guest from the room on the server.
        assertFalse(member());
    }
}

/*
 * Runs the games part's emoji, gift and puzzle-picture calls against ApiServer, started and
 * stopped through ApiStandInTest's helpers. The calls return Flowables whose answers come on the
 * main thread, so each one goes through await, which idles the main looper until a value or an
 * error shows up. The tests read the first value or error, and where state changes, they ask the
 * server again to see what it kept.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.velvatra.game.emoji.EmojiPanelData;
import com.velvatra.game.puzzle.model.DeletePictureWebReq;
import com.velvatra.game.puzzle.model.PictureUploadCountVO;
import com.velvatra.game.puzzle.model.PuzzleListType;
import com.velvatra.game.puzzle.model.PuzzlePicInfo;
import com.velvatra.game.puzzle.model.SubmitPictureWebReq;
import com.velvatra.game.reward.api.EmojiUseReq;
import com.velvatra.game.reward.api.RewardApi;
import com.velvatra.game.reward.model.GiftGroupModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.emoji.EmojiRepository;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import puzzle.picture.PictureService;

/** The games part's calls against the API stand-in: emoji rewards and puzzle pictures. */
@RunWith(RobolectricTestRunner.class)
public class GameStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /** Answers come on the main thread: run its looper until one arrives. */
    private static <T> TestSubscriber<T> await(Flowable<T> flowable) throws InterruptedException {
        // Subscribing here is what sends the request.
        TestSubscriber<T> t = flowable.test();
        // The loop runs up to 300 rounds of 10 ms of looper time plus a 10 ms sleep, about 3
        // seconds, and ends early on the first value or error. It returns even when nothing came,
        // so a caller reading values().get(0) then fails with an index error.
        for (int i = 0; i < 300 && t.valueCount() == 0 && t.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return t;
    }

    private static EmojiUseReq send(String emojiNo, String... to) {
        // Every request uses the same game, room and other arguments; only the emoji and the
        // receivers vary.
        return new EmojiUseReq("game-1", emojiNo, Arrays.asList(to), "room-1", 1, "code-1");
    }

    @Test
    public void anEmojiRewardIsPaidFromTheBalanceOncePerReceiver() throws Exception {
        // The panel is read first to fix the starting balance of 100 that the later answers are
        // checked against.
        EmojiPanelData panel = await(EmojiRepository.fetchEmojiPanel("game-1")).values().get(0);
        assertEquals(100, panel.getBalance());
        assertEquals("v1", panel.getGameGroupEmojiList().get(1).getEmojiList().get(0).getEmojiNo());

        // Both sends answer "80": the v1 send to two receivers moves the answer down from the
        // panel's 100, and the e1 send to one receiver leaves it there.
        assertEquals("80", await(EmojiRepository.sendEmojiUse(send("v1", "u2", "u3"))).values().get(0));
        assertEquals("80", await(EmojiRepository.sendEmojiUse(send("e1", "u2"))).values().get(0));
    }

    @Test
    public void anEmojiTheBalanceCannotPayFailsWithItsCode() throws Exception {
        // v2 to four receivers is refused, so the test reads the error instead of a value.
        TestSubscriber<String> t = await(EmojiRepository.sendEmojiUse(send("v2", "u2", "u3", "u4", "u5")));

        assertEquals("300100", ((ApiException) t.errors().get(0)).getCode());
        // A fresh panel fetch shows that the refused send took nothing from the balance.
        assertEquals(100, await(EmojiRepository.fetchEmojiPanel("game-1")).values().get(0).getBalance());
    }

    @Test
    public void theGiftPanelListsTheGiftGroupsWithTheirPrices() throws Exception {
        List<GiftGroupModel> groups = await(RewardApi.fetchGiftGroups("game-1")).values().get(0);

        assertEquals("g1", groups.get(0).getGifts().get(0).getGiftId());
        assertEquals("50", groups.get(0).getGifts().get(1).getPrice());
    }

    private List<PuzzlePicInfo> list(PuzzleListType tab) throws Exception {
        // Each tab stands for an audit status, and the upload-detail call filters on that status.
        return await(PictureService.Companion.fetchUploadDetail(tab.getAuditStatus())).values().get(0).getData();
    }

    @Test
    public void puzzlePicturesAreAddedListedByTabAndDeleted() throws Exception {
        SubmitPictureWebReq req = new SubmitPictureWebReq();
        req.setPictureUrl(server.url() + "/files/puzzle/a.png");
        // The picture URL points at a file path on the server itself.
        PuzzlePicInfo added = await(PictureService.Companion.submitPicture(req)).values().get(0).getData();

        // The new picture is listed under TAB2 only, and it counts both as waiting and as uploaded
        // today.
        assertEquals(added.getImgKey(), list(PuzzleListType.TAB2).get(0).getImgKey());
        assertTrue(list(PuzzleListType.TAB1).isEmpty());
        PictureUploadCountVO count = await(PictureService.Companion.fetchUploadCount()).values().get(0).getData();
        assertEquals(1, count.getWaitingCount());
        assertEquals(1, count.getTodayUploadCount());

        DeletePictureWebReq delete = new DeletePictureWebReq();
        delete.setPictureIds(new ArrayList<>(Collections.singletonList(added.getImgKey())));
        // The delete answer nests one ResponseResult in another, and the inner data is 1 for the
        // one id sent.
        ResponseResult<ResponseResult<Integer>> deleted = await(PictureService.Companion.deletePicture(delete)).values().get(0);
        assertEquals(Integer.valueOf(1), deleted.getData().getData());
        assertTrue(list(PuzzleListType.TAB2).isEmpty());
    }
}

/*
 * Checks that the puzzle screen refuses to open the album once the server reports that the day's
 * uploads are used up. The test seeds the mocked server's store with a count of 20 for the
 * signed-in token. It builds the screen from the "/puzzle/pic" route and waits for the counter
 * text to show "20/20". That text confirms the count has been fetched. It then taps upload and
 * expects the daily-limit toast and no started activity.
 */
package com.velvatra.game.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiStandInTest;
import com.mt.R;
import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** Once today's uploads reach the server's daily limit, the upload button says so and opens no album. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleUploadLimitTest {
    /**
     * Created in the test and stopped in tearDown.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        // Guarded so tearDown still works when the test fails before the server starts.
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    @Test
    public void theDailyLimitKeepsTheAlbumClosed() throws Exception {
        // Supplies media info for any MediaPlayer data source: a 100 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        server = ApiStandInTest.startMocked();
        // ApiStandInTest signs requests with the access token "token-1"; the daily limit is 20.
        server.store.put("puzzleToday:token-1", 20);

        Postcard postcard = ARouter.getInstance().build("/puzzle/pic");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination());
        PuzzlePicHomeActivity activity = Robolectric.buildActivity(PuzzlePicHomeActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.uploadDesTxt2);
        // Waits up to 300 rounds (20 ms of looper time plus 10 ms of sleep each) for the counter
        // to show the seeded 20. Tapping before the count arrives would test the screen without
        // the limit loaded.
        for (int i = 0; i < 300 && !count.getText().toString().contains("20/20"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        activity.findViewById(R.id.uploadBtn).performClick();
        // idle runs every task already queued without moving the clock, so the click's toast is
        // posted before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今天上传次数已达20次上限，明天再来试试", ShadowToast.getTextOfLatestToast());
        // Null here means the click started no activity, so the album stayed closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

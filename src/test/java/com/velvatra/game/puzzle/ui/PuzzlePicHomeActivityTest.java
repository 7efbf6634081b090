/*
 * Opens the puzzle picture screen from an H5 game page and checks its list against the pictures
 * kept in the mocked API server. The store holds three pictures. The two with auditStatus 1 are
 * expected in the passed list, and the one with 0 is counted in the second tab's label. In edit
 * mode the first passed picture is selected and deleted through the confirmation dialog;
 * afterwards the server keeps two pictures and the list shows one. Each wait is a polling loop
 * built on settle() with its own round limit, so a timeout ends in the assertion that follows.
 */
package com.velvatra.game.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elralix.net.ApiStandInTest;
import com.mt.R;
import com.mt.application.init.H5GameInit;
import com.mt.application.init.LuxInit;
import com.velvatra.android.h5container.H5PageTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The game opens /puzzle/pic; the passed pictures come from the server, and one selected in edit mode is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePicHomeActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        // The server is started inside the test, so it is still null if the test failed before
        // that point.
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    /**
     * Advances 20 ms of main-looper time, then sleeps 10 ms of real time so the server and network
     * threads can make progress.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /**
     * Builds one picture in the shape the server store holds, with the keys imgKey, imgName,
     * imgAbbUrl and auditStatus. A LinkedHashMap keeps that key order.
     */
    private static Map<String, Object> picture(String key, int auditStatus) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("imgKey", key);
        p.put("imgName", key);
        p.put("imgAbbUrl", "/files/" + key + ".png");
        p.put("auditStatus", auditStatus);
        return p;
    }

    /**
     * Returns the recycler of the resumed PuzzleListFragment that has a view, or null while none
     * is ready, so callers keep polling.
     */
    private static RecyclerView passedList(PuzzlePicHomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PuzzleListFragment && f.isResumed() && f.getView() != null) {
                return f.getView().findViewById(R.id.puzzleRecyclerView);
            }
        }
        return null;
    }

    @Test
    public void theGameOpensThePicturesAndASelectedOneIsDeleted() throws Exception {
        // The tap and alert sounds play through MediaPlayer: any sound lasts 100 ms here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        new H5GameInit().prepare(RuntimeEnvironment.getApplication());
        android.app.Activity page = H5PageTest.open(H5PageTest.PAGE);
        server = ApiStandInTest.startMocked();
        // ApiStandInTest signs requests with the access token "token-1".
        List<Map<String, Object>> pictures = new CopyOnWriteArrayList<>();
        pictures.add(picture("p1", 1));
        pictures.add(picture("p2", 1));
        pictures.add(picture("w1", 0));
        server.store.put("puzzle:token-1", pictures);

        // Sends the bridge action that opens the album; the activity it starts is read from the
        // application and built here.
        H5PageTest.call(H5PageTest.findWebView(page), "{\"action\":\"game_puzzle_openAlbum\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PuzzlePicHomeActivity.class.getName(), intent.getComponent().getClassName());
        PuzzlePicHomeActivity activity = Robolectric.buildActivity(PuzzlePicHomeActivity.class, intent).setup().get();

        RecyclerView list = null;
        for (int i = 0; i < 500 && (list == null || list.getChildCount() < 2); i++) {
            settle();
            list = passedList(activity);
        }
        assertNotNull(list);
        assertEquals(2, list.getChildCount());
        assertEquals("p1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The tab count may arrive after the list, so the label is polled until it contains 1.
        for (int i = 0; i < 100 && !((TextView) activity.findViewById(R.id.tabbar2Txt)).getText().toString().contains("1"); i++) settle();
        assertEquals("审核中(1)", ((TextView) activity.findViewById(R.id.tabbar2Txt)).getText().toString());

        activity.findViewById(R.id.editBtn).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteContainer).getVisibility());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        settle();
        activity.findViewById(R.id.deleteBtn).performClick();
        View confirm = null;
        for (int i = 0; i < 100 && confirm == null; i++) {
            settle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PuzzleActionDialog && f.getView() != null) confirm = f.getView().findViewById(R.id.modifyLayout);
            }
        }
        assertNotNull(confirm);
        confirm.performClick();
        // Waits until the server store has shrunk from three pictures and the list has dropped to
        // one row.
        for (int i = 0; i < 300 && (pictures.size() == 3 || list.getChildCount() != 1); i++) settle();
        assertEquals(2, pictures.size());
        // p1 was the first row and the one selected, so p2 now leads both the store and the list.
        assertEquals("p2", pictures.get(0).get("imgKey"));
        assertEquals(1, list.getChildCount());
        assertEquals("p2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Deleting leaves edit mode.
        assertEquals(View.GONE, activity.findViewById(R.id.deleteContainer).getVisibility());
    }
}

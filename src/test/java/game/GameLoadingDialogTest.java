/*
 * Runs the game loading flow end to end against the mock server. A one-file zip bundle and a
 * component record for game g7 are stored, the dialog is shown with a game route, and the test
 * waits for the dialog to start an activity. It then checks that the bundle was unpacked into the
 * cache, and that the route activity, built from that intent, starts the Cocos game screen with
 * the game key.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.elralix.net.ApiStandInTest;
import com.mt.activity.RouteActivity;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.game.render.YppGameCocosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;

/** The game loading dialog fetches the game's bundle, unpacks it, and opens the game link, which /game/open turns into the Cocos screen. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadingDialogTest {

    @Test
    public void theBundleIsUnpackedAndTheCocosGameOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        ApiServer server = ApiStandInTest.startMocked();
        try {
            // The zip is built in memory with a single main.js entry, so the unpacked file can be
            // checked by name.
            ByteArrayOutputStream bundle = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bundle)) {
                zip.putNextEntry(new ZipEntry("main.js"));
                zip.write("start()".getBytes());
            }
            server.store.put("file:games/g7-1.zip", bundle.toByteArray());
            // The component record gives the game's version and type, and its file entry names the
            // key under which the bundle bytes are stored.
            server.store.put("component:g7", Map.of("version", "1", "type", "cocos", "file", "games/g7-1.zip"));

            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GameLoadingDialog dialog = new GameLoadingDialog();
            dialog.setRoute("tangguo://game/open?gameKey=g7&yppHideNavBar=1");
            dialog.showDialog(home.getSupportFragmentManager());
            Intent next = null;
            // Up to 1500 rounds of 10 ms, about 15 seconds, cover the download and the unpacking.
            // Each round takes the next started intent, so the loop ends at the first one.
            for (int i = 0; i < 1500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                next = shadowOf(app).getNextStartedActivity();
            }
            // The files are unpacked under cacheDir/cocos/<gameKey>/, so the main.js from the zip
            // appears at this path.
            assertTrue(new File(app.getCacheDir(), "cocos/g7/main.js").exists());
            assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());

            // Building RouteActivity from the dialog's intent lets it resolve the link and start
            // the game screen read just below.
            Robolectric.buildActivity(RouteActivity.class, next).setup();
            Intent game = shadowOf(app).getNextStartedActivity();
            assertEquals(YppGameCocosActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("g7", game.getStringExtra("gameKey"));
        } finally {
            // The finally block stops the server even when an assertion fails.
            ApiStandInTest.stopMocked(server);
        }
    }
}

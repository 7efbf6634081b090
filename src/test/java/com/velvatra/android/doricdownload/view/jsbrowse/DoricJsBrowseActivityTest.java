/*
 * Writes one cached component file under the app's files directory and walks from the browse
 * screen to the line viewer. The browse list shows a header row with the component name and a row
 * with its version and status. Clicking the version row starts the edit activity with name and
 * version in an extra. The edit activity's list fills with the file's lines while the main looper
 * is pumped.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralix.net.ApiStandInTest;
import com.mt.application.init.RouterInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

/** The cached-component viewer: the components on disk by name and version, one opened line by line. */
@RunWith(RobolectricTestRunner.class)
public class DoricJsBrowseActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * Measures and lays out the list at a fixed size so its child rows exist before they are read.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aCachedComponentIsListedUnderItsNameAndOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is doric, then the name, then the version, here home and 3.
        File bundle = new File(app.getFilesDir(), "doric/home/3");
        bundle.getParentFile().mkdirs();
        // The trailing newline adds no row, so two lines of text give two items.
        Files.write(bundle.toPath(), "let a = 1\nrender(a)\n".getBytes(StandardCharsets.UTF_8));

        DoricJsBrowseActivity browse = Robolectric.buildActivity(DoricJsBrowseActivity.class).setup().get();
        RecyclerView list = laidOut(browse.findViewById(res.R.id.rv_browse_list));
        // One header row for home and one row for version 3.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("home", ((TextView) list.getChildAt(0).findViewById(res.R.id.tv_header)).getText().toString());
        assertEquals("3", ((TextView) list.getChildAt(1).findViewById(res.R.id.tv_version)).getText().toString());
        assertEquals("使用中.存储卡", ((TextView) list.getChildAt(1).findViewById(res.R.id.tv_status)).getText().toString());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DoricJsEditActivity.class.getName(), next.getComponent().getClassName());
        // The extra joins name and version with a dot, so home and 3 become home.3.
        assertEquals("home.3", next.getStringExtra(DoricJsEditActivity.EXTRA_FILE_NAME));

        DoricJsEditActivity edit = Robolectric.buildActivity(DoricJsEditActivity.class, next).setup().get();
        RecyclerView lines = edit.findViewById(res.R.id.rv_js_view);
        // The lines are not all there yet, so the adapter is polled up to 300 times at 10 ms
        // before layout.
        for (int i = 0; i < 300 && lines.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        laidOut(lines);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("render(a)", ((TextView) lines.getChildAt(1).findViewById(res.R.id.tv_line_content)).getText().toString());
    }
}

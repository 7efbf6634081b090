/*
 * Opens an H5 page through H5PageTest helpers, calls two bridge actions from it, and follows the
 * share flow. share_setOptions stores a title and URL, and share_openSharePicker with empty params
 * shows the ShareDialog. Picking a channel starts SharePanelActivity with a ShareModel, answers
 * the page's callback and closes the dialog.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.application.init.LuxInit;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's share picker without a channel opens the channel grid; the picked channel gets the page's share in the panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void aChannelPickedInTheGridOpensThePanelWithThePageAndAnswersThePage() {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        H5Activity activity = H5PageTest.open(H5PageTest.PAGE);
        H5WebView webView = H5PageTest.findWebView(activity);
        // Options are set before the picker opens, since the model sent to the panel must carry
        // this title and URL.
        H5PageTest.call(webView, "{\"action\":\"share_setOptions\",\"params\":{\"title\":\"Party\",\"url\":\"https://h5.primary.example/party\"}}");
        // The page expects this callbackId to be answered, and the last evaluated script must
        // contain it.
        H5PageTest.call(webView, "{\"action\":\"share_openSharePicker\",\"callbackId\":\"cb_7_1\",\"params\":{}}");
        // Runs posted work so the dialog is committed and can be found under its ShareDialog tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog");

        RecyclerView channels = dialog.requireView().findViewById(res.R.id.share_channel_list);
        // Measured with unspecified size specs and laid out 1080 by 200 so the channel rows get
        // view holders.
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 200);
        // app friends, WeChat, moments, Weibo, QQ, QZone
        channels.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The next activity Robolectric records as started must be SharePanelActivity, with the
        // model in its shareModel extra.
        Intent panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), panel.getComponent().getClassName());
        ShareModel model = (ShareModel) panel.getSerializableExtra("shareModel");
        assertEquals("qqFriends", model.channel);
        assertEquals("Party", model.title);
        assertEquals("https://h5.primary.example/party", model.url);
        // The page's callback cb_7_1 is answered by JavaScript evaluated in the web view.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("cb_7_1"));
        // Once a channel is picked, the grid dialog is gone from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
    }
}

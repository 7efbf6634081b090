/*
 * Checks a page share that takes two bridge calls. share_setOptions stores a title and url, and
 * share_openSharePicker names the channel. The resulting SharePanelActivity intent must carry a
 * ShareModel that combines both calls. The picker call must also be answered to the page.
 */
package com.velvatra.android.h5container.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.share.share.SharePanelActivity;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's share (its options, then the picker call) goes to the share panel with the channel it names. */
@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {

    @Test
    public void theSharePickerHandsThePageOptionsToTheSharePanel() {
        H5Activity activity = H5PageTest.open(H5PageTest.PAGE);
        H5WebView webView = H5PageTest.findWebView(activity);
        // This call has no callbackId and is not expected to answer. The options it sets must
        // still be present when the next call runs.
        H5PageTest.call(webView, "{\"action\":\"share_setOptions\",\"params\":{\"title\":\"Party\",\"url\":\"https://h5.primary.example/party\"}}");
        H5PageTest.call(webView, "{\"action\":\"share_openSharePicker\",\"callbackId\":\"cb_5_1\",\"params\":{\"channel\":\"qqFriends\"}}");

        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), panel.getComponent().getClassName());
        // The model travels as a Serializable extra, so the assertions read a deserialized copy.
        ShareModel model = (ShareModel) panel.getSerializableExtra("shareModel");
        assertEquals("qqFriends", model.channel);
        assertEquals("Party", model.title);
        assertEquals("https://h5.primary.example/party", model.url);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("cb_5_1"));
    }
}

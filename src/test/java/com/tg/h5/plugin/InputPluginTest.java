/*
 * Opens an H5 page through the router with TgPluginRegistrar installed, then sends the page's
 * tangguo_input_show action to open the input dialog. The tests check that the dialog takes its
 * text, hint and button label from the action, that a picked emoji is inserted as text with an
 * image span, and that the change is reported back to the page by script. They also check that an
 * emoji too long for maxLength is not inserted.
 */
package com.tg.h5.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.RouterInit;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.inputbar.InputDialog;
import app.res.AppResources;

/** The page's input bar (tangguo_input_show, installed by TgPluginRegistrar as H5Init does): typing and emoji go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class InputPluginTest {
    /**
     * Both fields are set in openPage() before each test and shared by the helpers.
     */
    private H5Activity activity;
    private H5WebView webView;

    @Before
    public void openPage() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // Cleared before init, so H5Container.init runs with it turned off.
        H5Container.webViewInitEnabled = false;
        // TgPluginRegistrar is the installer that provides the tangguo_input_show action.
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder().setPluginInstaller(new TgPluginRegistrar()));
        Postcard postcard = ARouter.getInstance().build("/webpage/entry").withString("url", H5PageTest.PAGE);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        // The route's destination is resolved with completion() and started with Robolectric;
        // asSubclass throws if /webpage/entry does not lead to an H5Activity.
        activity = Robolectric.buildActivity(postcard.getDestination().asSubclass(H5Activity.class), intent).setup().get();
        // Idling runs the page setup that was posted to the main looper, so the web view can be
        // found afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        webView = H5PageTest.findWebView(activity);
    }

    /**
     * value and maxLength are spliced into the action JSON, which is passed to the page. After the
     * looper is idled, the dialog is looked up by its "InputDialog" tag, which gives null if it
     * was never shown.
     */
    private InputDialog show(String value, int maxLength) {
        H5PageTest.call(webView, "{\"action\":\"tangguo_input_show\",\"params\":{\"placeHolder\":\"说点什么\",\"value\":\"" + value
                + "\",\"maxLength\":" + maxLength + ",\"sureText\":\"发\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        return (InputDialog) activity.getSupportFragmentManager().findFragmentByTag("InputDialog");
    }

    private static void pickFirstEmoji(InputDialog dialog) {
        RecyclerView grid = dialog.requireView().findViewById(com.mt.R.id.emoji_grid);
        // RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void theBarShowsThePagesTextAndAPickedEmojiGoesToThePageAsAPicture() {
        InputDialog dialog = show("hi", 20);
        EditText input = dialog.requireView().findViewById(AppResources.id.et_input);
        assertEquals("hi", input.getText().toString());
        assertEquals("说点什么", input.getHint().toString());
        assertEquals("发", ((TextView) dialog.requireView().findViewById(AppResources.id.btn_send)).getText().toString());

        pickFirstEmoji(dialog);
        assertEquals("hi[微笑]", input.getText().toString());
        // The emoji goes in as its bracketed text, with exactly one ImageSpan drawing it as a
        // picture.
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // the bar also tells the page its height: take the scripts one task at a time
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Other scripts, such as the height report, can be evaluated after the text change, so
        // tasks are run one at a time (at most 50) until the change event is the last script
        // evaluated.
        for (int i = 0; i < 50 && (script == null || !script.contains("tangguo_onEventInputTextChange")); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        assertTrue(script, script.contains("tangguo_onEventInputTextChange") && script.contains("hi[微笑]"));
    }

    @Test
    public void anEmojiThatDoesNotFitWholeIsLeftOut() {
        // "abcdefg" is 7 characters and the emoji's text "[微笑]" is 4, which makes 11, more than
        // 10. So the emoji is dropped whole instead of being cut off.
        InputDialog dialog = show("abcdefg", 10);
        pickFirstEmoji(dialog);
        EditText input = dialog.requireView().findViewById(AppResources.id.et_input);
        assertEquals("abcdefg", input.getText().toString());
    }
}

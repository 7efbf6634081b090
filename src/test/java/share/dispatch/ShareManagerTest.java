/*
 * Shares a web page to QQ, Qzone and WeChat through ShareManager and records what reaches the
 * listener. onComplete stores the value the QQ client completes with as a string, and
 * onShareResult stores the platform and outcome. In the QQ cases this gives the payload first and
 * the outcome second. The QQ tests read the payload as JSON; the WeChat test expects a failure.
 */
package share.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvatra.share.model.BaseShareContent;
import com.velvatra.share.model.ShareBean;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;
import com.velvatra.share.model.ShareTypeEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The share service (ShareManager and its SDK clients) against the QQ stand-in and the real WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Entries are added by both listener hooks, in the order the share reports them.
     */
    private final List<Object> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final ShareListener listener = new ShareListener() {
        @Override
        public void onComplete(Object value) {
            results.add(value.toString());
            // The base onComplete still runs after the value is recorded.
            super.onComplete(value);
        }

        @Override
        protected void onShareResult(SharePlatform platform, ShareResult shareResult, String reason) {
            // The entry takes the form "<platform> <result>", for example "QQ Success".
            results.add(platform + " " + shareResult);
        }
    };

    /**
     * Builds a web-page share for the given platform with a fixed title, description, icon and
     * link, which the QQ test reads back.
     */
    private static ShareBean page(int platform) {
        ShareBean bean = new ShareBean();
        bean.setShareType(ShareTypeEnum.WEBPAGE);
        bean.setShareToPlatForm(platform);
        bean.setShareTitle("Title");
        bean.setShareDescription("Text");
        bean.setShareIcon("https://img.example/a.png");
        bean.setShareWebPageUrl("https://page.example/x");
        return bean;
    }

    @Test
    public void aQqShareHandsThePageToQqAndReportsSuccess() throws Exception {
        ShareManager.create(activity).shareToQq("qq-app", page(BaseShareContent.SHARE_QQ), listener);

        // The QQ payload carries the title as title and the description as summary.
        JSONObject handed = new JSONObject((String) results.get(0));
        assertEquals("Title", handed.getString("title"));
        assertEquals("Text", handed.getString("summary"));
        assertEquals("https://img.example/a.png", handed.getString("imageUrl"));
        assertEquals("https://page.example/x", handed.getString("targetUrl"));
        assertEquals("QQ Success", results.get(1));
    }

    @Test
    public void aQzoneShareSendsTheImageAsAList() throws Exception {
        ShareManager.create(activity).shareToQq("qq-app", page(BaseShareContent.SHARE_QZONE), listener);

        // For Qzone, imageUrl holds the icon as a one-item list, where QQ held a single URL.
        assertEquals("[https://img.example/a.png]", new JSONObject((String) results.get(0)).getString("imageUrl"));
    }

    @Test
    public void aWechatShareWithoutWechatFails() {
        // The listener hears only a failure, as its first and only checked entry.
        ShareManager.create(activity).shareToWechat("wx-app", page(BaseShareContent.SHARE_WECHAT), listener);

        assertEquals("Wechat Failed", results.get(0));
    }
}

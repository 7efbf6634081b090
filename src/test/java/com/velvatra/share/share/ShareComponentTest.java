/*
 * Runs the QQ and Weibo share components from ShareComponentFactory against a Robolectric
 * activity. One list records what their listeners and the routed share service receive. setUp
 * swaps the router's provider instance for ShareServiceImpl with a recording subclass, so service
 * calls land in the same list and the entry order shows which reports first.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import com.mt.application.init.RouterInit;
import com.velvatra.android.basecontainer.share.ShareServiceImpl;
import com.velvatra.share.share.callback.QQShareListener;
import com.velvatra.share.share.callback.WeiboShareListener;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The channel strategies the share panel dispatches to, reporting to their listener and to the routed share service. */
@RunWith(RobolectricTestRunner.class)
public class ShareComponentTest {
    /**
     * Shared by the listener subclasses and the recording service. JUnit creates a new test object
     * for each test, so every test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // The routed share service (IShareService -> ShareServiceImpl), recording what it is told.
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<Class<?>, Object>) providers.get(null)).put(ShareServiceImpl.class, new ShareServiceImpl() {
            @Override
            public void share(ShareModel model, int type) {
                results.add("service " + model.channel + " " + model.title + " " + type);
            }
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * A minimal model with only a title and URL. Each call builds a new one, so the listener and
     * the share call hold separate objects.
     */
    private static ShareModel page() {
        ShareModel model = new ShareModel();
        model.title = "Title";
        model.url = "https://page.example/x";
        return model;
    }

    @Test
    public void aQqShareReachesQqAndReportsSuccess() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Adds a QQ package to the shadow package manager so the QQ component finds the app
        // installed.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(qq);
        ShareComponentFactory.createQqComponent(new QQShareListener(page(), true) {
            public void onSuccess(String s) { results.add("success"); }
            public void onFailure(String c, String m) { results.add("failure " + m); }
            public void onCancelled(String s) { results.add("cancelled"); }
        }).share(activity, page());

        // The listener's success comes first. The service entry follows it, with the channel set
        // on the model (qqFriends), the title and type 1.
        assertEquals("[success, service qqFriends Title 1]", results.toString());
    }

    @Test
    public void aWeiboShareWithoutWeiboFails() {
        // No Weibo package is installed in this test. The component reports failure with the
        // channel name sinaWeibo as its code, and the service records nothing.
        ShareComponentFactory.createWeiboComponent(new WeiboShareListener(page()) {
            public void onSuccess(String s) { results.add("success"); }
            public void onFailure(String c, String m) { results.add("failure " + c); }
            public void onCancelled(String s) { results.add("cancelled"); }
        }).share(activity, page());

        assertEquals("[failure sinaWeibo]", results.toString());
    }
}

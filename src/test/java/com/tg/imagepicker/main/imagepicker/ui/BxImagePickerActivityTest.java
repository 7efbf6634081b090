/*
 * Follows media picking from plaza publish. The test puts one temporary JPEG into the fake media
 * store and runs Rx work synchronously. It taps add-media on PlazaPublishActivity, starts the
 * picker with the intent that tap recorded, ticks the photo and confirms. The picker returns by
 * starting PlazaPublishActivity again. That intent is delivered to the existing plaza screen,
 * which must then hold the photo in the publish holder and show it in its media list.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.application.init.AnalyticsInit;
import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.timeline.plaza.publish.ui.PlazaPublishActivity;
import com.velvatra.android.h5container.H5Container;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.plaza.publish.PlazaPublishHolder;
import data.FakeMediaStore;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BxImagePickerActivityTest {

    @After
    public void tearDown() {
        // The scheduler handlers are static and global, so they are reset after each test to keep
        // them from affecting other tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void layout(View view) {
        // An exact 1080x1920 measure and layout makes the RecyclerView create and bind its item
        // views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Plaza publish's add-media opens the picker; a device photo ticked and confirmed shows on the plaza screen. */
    @Test
    public void aPhotoPickedForPlazaPublishShowsOnThePublishScreen() throws Exception {
        // Trampoline schedulers run io and main-thread work at once on the calling thread, so the
        // media query finishes before the grid is checked.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Application application = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(application);
        new RouterInit().prepare(application);
        new LuxInit().prepare(application);
        new AnalyticsInit().prepare(application);
        H5Container.webViewInitEnabled = false;
        H5Container.init(application, new H5Container.Builder());
        File photo = File.createTempFile("photo", ".jpg");
        FakeMediaStore media = FakeMediaStore.install();
        // The temp file is listed in the fake store under "Camera" as image/jpeg, with its real
        // path, so the picker finds exactly this one photo.
        media.add("Camera", photo.getName(), "image/jpeg", 0, photo.getPath());
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<PlazaPublishActivity> plaza = Robolectric.buildActivity(PlazaPublishActivity.class).setup();
        plaza.get().findViewById(app.res.AppResources.id.itv_publish_add_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-media tap starts the picker for a result; that recorded intent is the one used
        // to start the picker.
        Intent started = shadowOf(plaza.get()).getNextStartedActivityForResult().intent;
        BxImagePickerActivity picker = Robolectric.buildActivity(BxImagePickerActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = picker.findViewById(ResourceIds.IdRes.recycler_view);
        layout(grid);
        // Exactly one grid item is expected: the single photo in the fake store.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(ResourceIds.IdRes.check_area).performClick();
        // The photo is ticked through its check area, then the confirm text closes the picker.
        picker.findViewById(ResourceIds.ViewIds.confirm_text).performClick();
        assertTrue(picker.isFinishing());

        // The result comes back as a new start of PlazaPublishActivity, recorded on the
        // application, not as an activity result.
        Intent back = shadowOf(application).getNextStartedActivity();
        assertEquals(PlazaPublishActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands that intent to the plaza screen that already exists, not to a new one.
        plaza.newIntent(back);
        assertEquals(photo.getPath(), PlazaPublishHolder.Companion.getInstance().getAlbumsLiveData().getValue().asList().get(0).path);
        RecyclerView shown = plaza.get().findViewById(app.res.AppResources.id.rv_addmedia);
        // After one photo is picked, the plaza media list shows two items.
        assertEquals(2, shown.getAdapter().getItemCount());
    }
}

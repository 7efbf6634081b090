/*
 * Opens the edit screen through EditImageActivity.start from a plain host activity, passing a
 * selection bundle and the item to show. The screen is then built from the intent start produced.
 * The test taps the select toggle (and confirm where needed) and reads the selection back from the
 * result's "extra_result_bundle". Removing the middle of three items must leave ids 1 and 3 in
 * their original order. Removing the only item must finish the screen at once with an empty list.
 * setUp runs MmkvInit and RouterInit for the application.
 */
package com.tg.imagepicker.main.imagepicker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import id.ExtraBundleProvider;
import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    @Before
    public void setUp() {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
    }

    /**
     * Items differ only in id and path. Each call makes a new object, so the shown item passed to
     * open is a separate instance from the one in the selection list.
     */
    private static AlbumItem item(long id) {
        AlbumItem item = new AlbumItem();
        item.id = id;
        item.mimeType = "image/jpeg";
        item.path = "/sdcard/DCIM/" + id + ".jpg";
        return item;
    }

    /** Opens the screen the way plaza publish does (EditImageActivity.start) on the given selection and item. */
    private EditImageActivity open(ArrayList<AlbumItem> selection, AlbumItem shown) {
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ExtraBundleProvider.STATE_SELECTION, selection);
        EditImageActivity.start(publish, bundle, shown, 104);
        // The launch is captured rather than performed, so its intent and request code (104, as
        // passed to start) can be checked and reused.
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        // Building from the captured intent gives the screen exactly the extras that start packed.
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static List<AlbumItem> result(EditImageActivity edit) {
        // Reading the result only makes sense once the screen has finished with RESULT_OK, so both
        // are asserted first.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent data = shadowOf(edit).getResultIntent();
        return data.getBundleExtra("extra_result_bundle").getParcelableArrayList(ExtraBundleProvider.STATE_SELECTION);
    }

    /** Deselecting the shown picture and confirming hands plaza publish the rest of the selection. */
    @Test
    public void deselectingTheShownItemReturnsTheRest() {
        ArrayList<AlbumItem> selection = new ArrayList<>();
        selection.add(item(1));
        selection.add(item(2));
        selection.add(item(3));
        EditImageActivity edit = open(selection, item(2));

        // Toggles the shown item (id 2) off; confirm then returns what remains.
        edit.findViewById(ResourceIds.IdRes.edit_select).performClick();
        edit.findViewById(ResourceIds.IdRes.edit_confirm).performClick();

        List<AlbumItem> left = result(edit);
        // Two of three remain, and their order must be kept: 1 then 3.
        assertEquals(2, left.size());
        assertEquals(1, left.get(0).id);
        assertEquals(3, left.get(1).id);
    }

    /** With one picture left, deselecting it confirms at once with an empty selection. */
    @Test
    public void deselectingTheLastItemConfirmsAnEmptySelection() {
        ArrayList<AlbumItem> selection = new ArrayList<>();
        selection.add(item(7));
        EditImageActivity edit = open(selection, item(7));

        // No confirm click here: deselecting the last item has to finish the screen by itself.
        edit.findViewById(ResourceIds.IdRes.edit_select).performClick();

        assertTrue(result(edit).isEmpty());
    }
}

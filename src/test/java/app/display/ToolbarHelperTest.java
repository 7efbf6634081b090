/*
 * Builds a BaseActivity page on a platform list-item layout, creates a toolbar in code, and lets
 * ToolbarHelper add a back button to it. It checks the title text, and that the first left tab's
 * icon shows an arrow glyph in a typeface other than the default. Clicking that tab must start
 * finishing the page.
 */
package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.application.init.LuxInit;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class ToolbarHelperTest {
    public static class Page extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // Any layout will do here, because the toolbar is created in code and never added to
            // it.
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void backButtonShowsTheArrowInItsFontAndClosesThePage() {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        LuxToolbar toolbar = new LuxToolbar(page);
        toolbar.setTitle("Messages");
        ToolbarHelper.setupBackButton(toolbar, page);

        assertEquals("Messages", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        ViewGroup tab = (ViewGroup) ((ViewGroup) toolbar.findViewById(R.id.toolbar_left_tabs)).getChildAt(0);
        TextView arrow = tab.findViewById(R.id.tab_icon);
        assertEquals("←", arrow.getText().toString());
        // The arrow is text, so its look depends on the font. The check is only that some typeface
        // other than the default is set.
        assertTrue(arrow.getTypeface() != null && arrow.getTypeface() != Typeface.DEFAULT);

        assertFalse(page.isFinishing());
        // The click goes to the tab itself, not its icon view, and that is enough to finish the
        // activity.
        tab.performClick();
        assertTrue(page.isFinishing());
    }
}

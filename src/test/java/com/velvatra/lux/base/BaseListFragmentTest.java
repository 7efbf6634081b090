/*
 * Checks the paging contract of BaseListFragment. A Page subclass records each loadData call with
 * its page index and token, and each showData call with its rows. The test then drives
 * refreshData, setDataList and loadMore and checks which loads are issued and whether rows are
 * shown or appended.
 */
package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.mt.application.init.LuxInit;
import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {
    public static class Page extends BaseListFragment<String> {
        final List<String> events = new ArrayList<>();

        @Override
        public boolean isRefreshEnabled() {
            return true;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public void loadData() {
            // Logs the index and token in effect when the fragment asks for data. A refresh logs
            // index 0 and an empty token, hence "load 0 ".
            events.add("load " + getPageIndex() + " " + getPageToken());
        }

        @Override
        public void showData(@NonNull List<? extends String> dataList, boolean isRefresh) {
            events.add((isRefresh ? "show " : "append ") + dataList);
        }
    }

    @Test
    public void pagesForwardStopsAtTheLastPageAndShowsEmptyOnAnEmptyFirstPage() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so its views exist before refreshData is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.refreshData();
        page.setDataList(List.of("a", "b"), false, "t1");
        // Only this loadMore records a load, for page 1 with token t1. The second loadMore right
        // after it adds no event.
        page.loadMore();
        page.loadMore();
        // Passing true ends paging: the row arrives as an append rather than a show, and the
        // following loadMore records nothing.
        page.setDataList(List.of("c"), true, "t2");
        page.loadMore();
        assertEquals(List.of("load 0 ", "show [a, b]", "load 1 t1", "append [c]"), page.events);

        page.refreshData();
        // An empty first page puts the list's StateLayout into the empty state and leaves the
        // fragment on its first page.
        page.setDataList(Collections.emptyList(), false, "");
        // Index 4 is the load from the second refresh. It reads "load 0 ", so the refresh reset
        // the index to 0 and dropped the t2 token.
        assertEquals("load 0 ", page.events.get(4));
        assertEquals("LuxEmptyState", page.getListStateLayout().getStateKey());
        assertTrue(page.isFirstPage());
    }
}

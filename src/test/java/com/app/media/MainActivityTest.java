/*
 * Drives MainActivity's bottom tabs under Robolectric, seeding FirstActivity's static lists before
 * a tab is built and checking the rows, texts and intents each tab produces. tab() builds the
 * activity once per test and returns the resumed fragment. row() lays a RecyclerView out so a
 * holder exists for a position. started() takes the next intent the activity launched, so each
 * check consumes one launch.
 */
package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.applist.fragment.FourFragment;
import com.app.applist.fragment.OneFragment;
import com.app.applist.fragment.ThreeFragment;
import com.app.applist.fragment.TwoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

// The main screen and its home, notices and mine tabs. The config keys are hidden (""), so each
// seeded row maps "" to the one value the code reads from it.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built on the first tab() call and reused for the rest of the test, so later selections
     * switch fragments inside the same activity.
     */
    private MainActivity activity;

    private static HashMap<String, Object> row(String value) {
        HashMap<String, Object> row = new HashMap<>();
        row.put("", value);
        return row;
    }

    private static ArrayList<HashMap<String, Object>> rows(String... values) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (String value : values) rows.add(row(value));
        return rows;
    }

    /**
     * Runs both before and after each test because the seeded lists are static and would otherwise
     * carry rows into the next test.
     */
    @Before
    @After
    public void resetConfig() {
        FirstActivity.config = new HashMap<>();
        FirstActivity.banner = new ArrayList<>();
        FirstActivity.homeTools = new ArrayList<>();
        FirstActivity.inform = new ArrayList<>();
        FirstActivity.fourItem = new ArrayList<>();
        FirstActivity.lanzou.clear();
    }

    // Starts the main screen and selects the tab, returning its (resumed) fragment.
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(int id, Class<T> type) {
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.tab.setSelectedItemId(id);
        // Drains the main looper so the fragment change caused by the selection is done before the
        // fragments are inspected.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment counts as the shown tab, so fragments left in the manager
            // from earlier visits are not matched.
            if (f.isResumed()) {
                assertSame(type, f.getClass());
                assertTrue(f.getView().isShown());
                return (T) f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private Intent started() {
        // Returns and removes the oldest launch not yet taken, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the intent the chooser carries; the share checks read their extras from it.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static View row(RecyclerView rv, int position) {
        // Forces a 1080x1920 layout so the list binds holders for visible positions; an unbound
        // position makes findViewHolderForAdapterPosition return null and itemView throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachTabKeepsItsPageWhenVisitedAgain() {
        HashMap<String, Object> route = new HashMap<>();
        // One route row whose value is a one-element list holding null, which yields the single
        // route page counted below.
        route.put("", Collections.singletonList(null));
        FirstActivity.lanzou.add(route);
        RecyclerView.Adapter<?> tools = tab(R.id.home, OneFragment.class).binding.rv.getAdapter();
        assertNotNull(tools);
        tab(R.id.apps, TwoFragment.class);
        // The same adapter object shows the home fragment was kept rather than recreated after
        // switching away.
        assertSame(tools, tab(R.id.home, OneFragment.class).binding.rv.getAdapter());
        assertNotNull(tab(R.id.notices, ThreeFragment.class).binding.rv.getAdapter());
        tab(R.id.mine, FourFragment.class);
        // Back to apps, two tabs away: its page is the one built first, with one route page.
        TwoFragment apps = tab(R.id.apps, TwoFragment.class);
        assertEquals(1, apps.binding.viewpager.getAdapter().getItemCount());
        assertEquals(1, apps.binding.tabs.getTabCount());
        assertSame(tools, tab(R.id.home, OneFragment.class).binding.rv.getAdapter());
    }

    @Test
    public void homeShowsBannerAndToolsAndOpensSearchAndShare() {
        FirstActivity.config.put("", "news");
        FirstActivity.banner = rows("banner-a", "banner-b");
        FirstActivity.homeTools = rows("", "tool-b", "tool-c");
        OneFragment home = tab(R.id.home, OneFragment.class);
        assertEquals("news", home.binding.gdtz.getText().toString());

        // Reaches the banner's pages as the first child of the banner's first child, so a change
        // to that nesting breaks this lookup.
        RecyclerView pages = (RecyclerView) ((ViewGroup) home.binding.banner.getChildAt(0)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        View page = row(pages, 0);
        assertEquals("banner-a", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.banner_card).performClick();
        assertEquals("banner-a", started().getDataString());

        assertEquals(3, home.binding.rv.getAdapter().getItemCount());
        row(home.binding.rv, 0).performClick();   // a tool whose kind is the browser's
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
        row(home.binding.rv, 1).performClick();   // any other tool opens its link
        assertEquals("tool-b", started().getDataString());

        home.binding.searchCard.performClick();
        assertEquals(SearchAppActivity.class.getName(), started().getComponent().getClassName());
        home.binding.iconCard.performClick();
        // The chooser's inner intent carries, under the hidden key, the same config value the home
        // screen shows.
        assertEquals("news", chosen(started()).getStringExtra(""));
    }

    @Test
    public void noticesListTheInformRowsAndOpenThem() {
        FirstActivity.inform = rows("", "notice-b");
        ThreeFragment notices = tab(R.id.notices, ThreeFragment.class);
        assertEquals(2, notices.binding.rv.getAdapter().getItemCount());
        row(notices.binding.rv, 0).performClick();
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
        row(notices.binding.rv, 1).performClick();
        assertEquals("notice-b", started().getDataString());
        // A link that no app opens is left alone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(notices.binding.rv, 1).performClick();
        assertNull(started());
    }

    @Test
    public void mineItemsDownloadsShareContactAndUpdateCheck() throws Exception {
        FirstActivity.config.put("", "me");
        FirstActivity.fourItem = rows("", "item-b", "item-c", "item-d");
        FourFragment mine = tab(R.id.mine, FourFragment.class);
        // The name comes from the last of the four rows, while the item views map to rows by
        // position: itemOne to row 0, itemTwo to row 1, and so on.
        assertEquals("item-d", mine.binding.fourName.getText().toString());
        mine.binding.itemOne.performClick();
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
        View[] items = {mine.binding.itemTwo, mine.binding.itemThree, mine.binding.itemFour};
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            // For i = 0, 1, 2 the expected link is item-b, item-c, item-d, built by offsetting the
            // character 'b'.
            assertEquals("item-" + (char) ('b' + i), started().getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (View item : items) item.performClick();   // links that no app opens are left alone
        assertNull(started());
        // Turned back off so the download screen and the choosers below start normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        mine.binding.iconCard.performClick();
        assertEquals(DownActivity.class.getName(), started().getComponent().getClassName());
        mine.binding.two.performClick();
        assertEquals("me", chosen(started()).getStringExtra(""));
        mine.binding.three.performClick();
        assertEquals("me", chosen(started()).getStringExtra(""));

        mine.binding.one.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits up to 100 rounds of 50 ms, about five seconds, for the update check's loading
        // dialog to close, draining the looper each round so posted callbacks run.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void mineWithFewerItemsLeavesTheRestInert() {
        // Only two rows: itemTwo maps to row 1 and opens item-b, while itemThree and itemFour have
        // no row, so clicking them starts nothing.
        FirstActivity.fourItem = rows("item-a", "item-b");
        FourFragment mine = tab(R.id.mine, FourFragment.class);
        mine.binding.itemTwo.performClick();
        assertEquals("item-b", started().getDataString());
        mine.binding.itemThree.performClick();
        mine.binding.itemFour.performClick();
        assertNull(started());
    }
}

package com.app.applist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.media.AdapterEvents;
import com.app.media.AppDetailsActivity;
import com.app.media.DownActivity;
import com.app.media.FirstActivity;
import com.app.media.LanzouActivity;
import com.app.media.LanzouFolderActivity;
import com.app.media.MainActivity;
import com.app.media.R;
import com.app.media.SearchAppActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Jobs 4 and 7: the apps tab (TwoFragment in MainActivity) with its route pages (SourceAppListFragment),
// and the app list pages of LanzouActivity (AppListFragment). A route's name, addresses and pinned
// apps share the hidden key "", so the config value must read both as strings and as maps.
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @After
    public void tearDown() {
        FirstActivity.lanzou.clear();
    }

    private static void route(Object value) {
        HashMap<String, Object> route = new HashMap<>();
        route.put("", value);
        FirstActivity.lanzou.add(route);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {   // the apps tab's route pages
                if (type.isInstance(page)) return (T) page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static boolean ended(SmartRefreshLayout srl) {
        return srl.getState() == RefreshState.None;
    }

    private static MainActivity appsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.apps).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void appsTabShowsRouteTabsAndOpensDownloadsAndSearch() throws Exception {
        route(Collections.singletonList(null));
        route(Collections.singletonList(null));
        MainActivity activity = appsTab();
        TwoFragment two = find(activity, TwoFragment.class);
        assertEquals(2, two.binding.tabs.getTabCount());
        assertEquals(2, two.binding.viewpager.getAdapter().getItemCount());

        two.binding.iconCard.performClick();
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        two.binding.searchCard.performClick();
        assertEquals(SearchAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routePageOnAnEmptyAddressEndsItsRefreshAndOffersTheRoutes() throws Exception {
        route(Collections.singletonList(null));
        MainActivity activity = appsTab();
        SourceAppListFragment page = find(activity, SourceAppListFragment.class);
        waitFor(() -> page.binding.layout.getVisibility() == View.VISIBLE && ended(page.binding.srl));
        assertEquals(View.VISIBLE, page.binding.layout.getVisibility());
        assertTrue(ended(page.binding.srl));

        // The retry button offers the page's addresses; the picked one is loaded. Its list post
        // fails (an error status), which ends the refresh on the retry layout again.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("page"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        page.urls = new ArrayList<>(Arrays.asList(null, server.url("/second").toString()));
        page.binding.sx.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getRequestCount() == 2 && page.binding.layout.getVisibility() == View.VISIBLE && ended(page.binding.srl));
        assertEquals("/second", server.takeRequest().getPath());
        assertEquals("POST", server.takeRequest().getMethod());
        assertEquals(View.VISIBLE, page.binding.layout.getVisibility());
        assertTrue(ended(page.binding.srl));
        server.shutdown();
    }

    @Test
    public void listPageRefreshesFromItsAddressAndOpensDetails() throws Exception {
        MockWebServer server = new MockWebServer();
        // The page (one character, read as one folder entry), then the list it posts for.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getMethod().equals("POST")
                        ? "{\"text\":[{\"\":\"Alpha\"},{\"\":\"Beta\"}]}" : "p");
            }
        });
        server.start();
        route(new ArrayList<>());
        LanzouActivity activity = Robolectric.buildActivity(LanzouActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AppListFragment page = find(activity, AppListFragment.class);
        // The configured address ("[]") is no address: the refresh ends on the retry layout.
        waitFor(() -> page.binding.layout.getVisibility() == View.VISIBLE && ended(page.binding.srl));
        assertEquals(View.VISIBLE, page.binding.layout.getVisibility());

        page.url = server.url("/list").toString();
        page.binding.sx.performClick();
        RecyclerView rv = page.binding.rv;
        waitFor(() -> rv.getChildCount() == 3 && ended(page.binding.srl));
        assertEquals(View.GONE, page.binding.layout.getVisibility());
        assertEquals(3, rv.getChildCount());
        assertEquals("Alpha", ((TextView) rv.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("Beta", ((TextView) rv.getChildAt(2).findViewById(R.id.name)).getText().toString());
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());

        rv.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The intent's last extra is the page's list: the details screen starts on it and shows
        // the page's rows as its related apps.
        AppDetailsActivity detailsScreen = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
        assertEquals(3, detailsScreen.binding.rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        assertEquals(LanzouFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        server.shutdown();
    }
    // The server of the list pages: a page (one folder row) for a GET, the list for a POST; its
    // "text" key holds a list page's rows and its hidden key "" a route page's next rows.
    private static MockWebServer listServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/missing")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(request.getMethod().equals("POST")
                        ? "{\"text\":[{\"\":\"Alpha\"}],\"\":[{\"\":\"Beta\"}]}" : "p");
            }
        });
        server.start();
        return server;
    }

    // A route page appends its next page's rows as new rows.
    @Test
    public void routePageAppendsTheNextPage() throws Exception {
        MockWebServer server = listServer();
        route(Collections.singletonList(null));
        SourceAppListFragment page = find(appsTab(), SourceAppListFragment.class);
        waitFor(() -> page.binding.layout.getVisibility() == View.VISIBLE && ended(page.binding.srl));
        java.lang.reflect.Field pinned = SourceAppListFragment.class.getDeclaredField("app_top");
        pinned.setAccessible(true);
        pinned.set(page, new ArrayList<>());
        page.urls = new ArrayList<>(List.of(server.url("/route").toString()));
        page.binding.srl.autoRefresh();
        waitFor(() -> page.binding.rv.getAdapter() != null && ended(page.binding.srl));
        assertEquals(2, page.binding.rv.getAdapter().getItemCount());

        // The page number is cut from the page with hidden markers: give it one.
        java.lang.reflect.Field number = SourceAppListFragment.class.getDeclaredField("page");
        number.setAccessible(true);
        number.set(page, "1");
        List<String> events = AdapterEvents.record(page.binding.rv.getAdapter());
        page.binding.srl.autoLoadMore();
        waitFor(() -> !events.isEmpty() && ended(page.binding.srl));
        assertEquals(List.of("inserted 2+1"), events);
        assertEquals(3, page.binding.rv.getAdapter().getItemCount());
        server.shutdown();
    }

    // A list page appends its next page's rows as new rows; a next page that fails or has no
    // page number ends the load, and a failed one is asked for again next time.
    @Test
    public void listPageAppendsTheNextPageAndEndsAFailedLoad() throws Exception {
        MockWebServer server = listServer();
        route(new ArrayList<>());
        LanzouActivity activity = Robolectric.buildActivity(LanzouActivity.class).setup().get();
        AppListFragment page = find(activity, AppListFragment.class);
        waitFor(() -> page.binding.layout.getVisibility() == View.VISIBLE && ended(page.binding.srl));
        page.url = server.url("/list").toString();
        page.binding.sx.performClick();
        waitFor(() -> page.binding.rv.getAdapter() != null && ended(page.binding.srl));

        page.page = "1";
        List<String> events = AdapterEvents.record(page.binding.rv.getAdapter());
        page.binding.srl.autoLoadMore();
        waitFor(() -> !events.isEmpty() && ended(page.binding.srl));
        assertEquals(List.of("inserted 2+1"), events);

        page.url = server.url("/missing").toString();
        page.binding.srl.autoLoadMore();
        waitFor(() -> ended(page.binding.srl));
        assertTrue(ended(page.binding.srl));
        assertEquals("2", page.page);

        page.page = "";
        page.binding.srl.autoLoadMore();
        waitFor(() -> ended(page.binding.srl));
        assertTrue(ended(page.binding.srl));
        server.shutdown();
    }

    // Both kinds of list page come back when their screen is recreated (as on rotation).
    @Test
    public void listPagesSurviveRecreation() throws Exception {
        route(Collections.singletonList(null));
        ActivityController<LanzouActivity> lanzou = Robolectric.buildActivity(LanzouActivity.class).setup();
        ShadowLooper.idleMainLooper();
        find(lanzou.recreate().get(), AppListFragment.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        find(main.recreate().get(), SourceAppListFragment.class);
    }
}

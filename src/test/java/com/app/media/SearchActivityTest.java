package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.applist.fragment.HcWallFragment;
import com.app.applist.fragment.SongList;
import com.app.applist.fragment.MusicTwoFragment;
import com.app.applist.fragment.SniffAudioFragment;
import com.app.applist.fragment.SniffImageFragment;
import com.app.applist.fragment.SniffVideoFragment;
import com.app.applist.fragment.SniffWebFragment;
import com.app.applist.fragment.StickerFragment;
import com.app.applist.fragment.VxatAppFragment;
import com.app.applist.fragment.WallFragment;
import com.app.lsjrjknb.adapter.ViewPager2Adapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import listener.MusicItemClickListener;
import listener.SongClickListener;

// Jobs 11-13: the search screen builds the tabs of the channel picked in its switch list; the
// music, wallpaper and sticker tabs search on their first showing. Their addresses are hidden
// (""), so each search fails and must end its refresh with the failure shown.
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    // Searches for the server's address, shows the tab and loads its next page once its list is
    // shown; returns what the list's adapter reported for the next page's rows.
    private List<String> loadMore(MockWebServer server, String path, int position) throws Exception {
        search(server.url(path).toString());
        showPage(position);
        RecyclerView rv = page(position).getView().findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        List<String> events = AdapterEvents.record(rv.getAdapter());
        ((SmartRefreshLayout) page(position).getView().findViewById(R.id.srl)).autoLoadMore();
        waitFor(() -> !events.isEmpty());
        return events;
    }

    // Types the search and picks the first channel of the switch list.
    private void search(String text) {
        activity.binding.searchEdit.setText(text);
        activity.binding.switchRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void showPage(int position) {
        activity.binding.viewpager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
    }

    private Fragment page(int position) {
        return ((ViewPager2Adapter) activity.binding.viewpager.getAdapter()).createFragment(position);
    }

    // Records what the refresh header shows when a refresh finishes.
    private static List<String> watch(SmartRefreshLayout srl) {
        TextView title = srl.findViewById(com.scwang.smart.refresh.header.classics.R.id.srl_classics_title);
        List<String> shown = new ArrayList<>();
        srl.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                shown.add(title.getText().toString());
            }
        });
        return shown;
    }

    // Waits until the refresh has finished once, showing the failure, and the layout is at rest.
    private static void assertRefreshFailed(SmartRefreshLayout srl, List<String> shown) throws InterruptedException {
        for (int i = 0; i < 100 && (shown.isEmpty() || srl.getState() != RefreshState.None); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        String failed = srl.getContext().getString(com.scwang.smart.refresh.header.classics.R.string.srl_header_failed);
        assertEquals(List.of(failed), shown);
        assertEquals(RefreshState.None, srl.getState());
    }

    @Test
    public void channelBuildsItsTabs() {
        assertEquals(View.GONE, activity.binding.tabs.getVisibility());
        assertEquals(View.GONE, activity.binding.viewpager.getVisibility());
        search("cats");
        assertEquals(View.VISIBLE, activity.binding.tabs.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.viewpager.getVisibility());
        // Every channel name is hidden (""), so the one picked matches all four channels and
        // the pager carries the sniff, music, wallpaper and app tabs together.
        assertEquals(12, activity.binding.viewpager.getAdapter().getItemCount());
        assertEquals(12, activity.binding.tabs.getTabCount());
        SniffWebFragment web = (SniffWebFragment) page(0);
        assertTrue(web.isResumed());
        assertEquals("cats", shadowOf(web.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        assertTrue(page(1) instanceof SniffImageFragment);
        assertTrue(page(2) instanceof SniffVideoFragment);
        assertTrue(page(3) instanceof SniffAudioFragment);
        assertSame(activity.musicOneFragment, page(4));
        assertSame(activity.wallFragment1, page(6));
        assertSame(activity.stickerFragment, page(8));
        assertSame(activity.hlxSqAppFragment, page(11));
    }

    // The searched page's requests are sorted into the image, video and audio tabs by the
    // extension of their path (any case, query left out); other requests are not listed.
    @Test
    public void pageResourcesGoToTheirTabs() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody("x".repeat(100 + i)));
        server.start();
        try {
            search(server.url("/index.html").toString());
            WebView webView = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
            android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
            for (String path : new String[]{"/a.png", "/b/Photo.JPG?v=2", "/c.mp4", "/d.mp3", "/app.js"}) {
                client.shouldInterceptRequest(webView, new PageRequest(server.url(path).toString()));
            }
            ShadowLooper.idleMainLooper();
            assertEquals(2, activity.sniffImageFragment.binding.rv.getAdapter().getItemCount());
            assertEquals(1, activity.sniffVideoFragment.binding.rv.getAdapter().getItemCount());
            assertEquals(1, activity.sniffAudioFragment.binding.rv.getAdapter().getItemCount());
        } finally {
            server.shutdown();
        }
    }

    // An empty search builds no tabs, and clearing the search hides the ones shown.
    @Test
    public void emptySearchHidesTheTabs() {
        search("");
        assertNull(activity.binding.viewpager.getAdapter());
        assertEquals(View.GONE, activity.binding.tabs.getVisibility());
        search("cats");
        activity.binding.searchEdit.setText("");
        assertEquals(View.GONE, activity.binding.tabs.getVisibility());
        assertEquals(View.GONE, activity.binding.viewpager.getVisibility());
    }

    // Back goes one page back in the searched page while it has history, then closes.
    @Test
    public void backGoesBackInTheSearchedPageFirst() {
        search("cats");
        WebView webView = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Job 12: both music tabs search on their first showing; the search fails and ends.
    @Test
    public void musicSearchFailsAndEnds() throws Exception {
        search("song");
        SmartRefreshLayout one = activity.musicOneFragment.binding.getRoot();
        SmartRefreshLayout two = activity.musicTwoFragment.binding.getRoot();
        List<String> oneShown = watch(one);
        List<String> twoShown = watch(two);
        showPage(4);
        assertRefreshFailed(one, oneShown);
        assertTrue(twoShown.isEmpty());
        showPage(5);
        assertRefreshFailed(two, twoShown);
        assertNull(activity.musicOneFragment.binding.rv.getAdapter());
        assertNull(activity.musicTwoFragment.binding.rv.getAdapter());
    }

    // A song's details come from a hidden address: the loading dialog shows, then closes on the
    // failure, and no play dialog opens.
    @Test
    public void songClickClosesLoadingOnFailure() throws Exception {
        search("song");
        HashMap<String, Object> song = new HashMap<>(Map.of("name", "One"));
        new SongClickListener(new SongList(activity.musicOneFragment)).onItemClick(null, song, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BottomSheetDialog));
    }

    // A track of the second music tab plays in the player sheet: the slider follows the song
    // but not while it is held, the song seeks where it is released, and closing stops it.
    @Test
    public void musicTwoTrackPlaysInTheSheetUntilClosed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/track.mp3").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        search("song");
        showPage(5);
        MusicTwoFragment two = activity.musicTwoFragment;
        new MusicItemClickListener(two).onItemClick(null, new HashMap<>(Map.of("", url)), 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(url, ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertTrue(two.mediaPlayer.isPlaying());
        assertEquals(60000, two.seekBar.getValueTo(), 0);
        assertTrue(two.seekBar.getValue() > 0);

        Slider slider = two.seekBar;
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1000, 100);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 50, 0));
        float held = slider.getValue();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(held, slider.getValue(), 0);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 50, 0));
        ShadowLooper.idleMainLooper();
        assertEquals((int) held, two.mediaPlayer.getCurrentPosition(), 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(slider.getValue() > held);

        sheet.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        assertFalse(two.mediaPlayer.isPlaying());
        server.shutdown();
    }

    // Job 13: the two wallpaper tabs and the sticker tab search on their first showing.
    @Test
    public void wallpaperAndStickerSearchesFailAndEnd() throws Exception {
        search("sky");
        SmartRefreshLayout[] layouts = {activity.wallFragment1.binding.srl,
                activity.wallFragment2.binding.srl, activity.stickerFragment.binding.srl};
        for (int i = 0; i < 3; i++) {
            List<String> shown = watch(layouts[i]);
            showPage(6 + i);
            assertRefreshFailed(layouts[i], shown);
        }
    }

    // HcWallFragment has no host in the app; placed in the search screen it loads the query's
    // first page into its off-screen WebView, and a page that fails to load ends the refresh.
    @Test
    public void hcWallPageErrorEndsRefresh() throws Exception {
        HcWallFragment fragment = new HcWallFragment("sky");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<String> shown = watch(fragment.binding.srl);
        Field field = HcWallFragment.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(fragment);
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("sky"));
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, new PageRequest(url), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "unreachable"; }
        });
        client.onPageFinished(webView, url);
        assertRefreshFailed(fragment.binding.srl, shown);
    }

    // The screen is recreated (as on rotation) with the tabs of a search in place.
    @Test
    public void searchedTabsSurviveRecreation() {
        search("cats");
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WallFragment));
    }

    // The first app tab appends the rows of its address's next page as new rows.
    @Test
    public void appTabAppendsTheNextPage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ab"));
        server.enqueue(new MockResponse().setBody("c"));
        server.start();
        assertEquals(List.of("inserted 2+1"), loadMore(server, "/apps?page=", 9));
        assertTrue(page(9) instanceof VxatAppFragment);
        assertEquals("/apps?page=1", server.takeRequest().getPath());
        assertEquals("/apps?page=2", server.takeRequest().getPath());
        server.shutdown();
    }

    // Both wallpaper tabs (three and two columns) append the next page's pictures as new rows.
    @Test
    public void wallpaperTabsAppendTheNextPage() throws Exception {
        for (int position : new int[]{6, 7}) {
            MockWebServer server = new MockWebServer();
            for (int i = 0; i < 2; i++) server.enqueue(new MockResponse().setBody("{\"\":{\"\":[{\"\":\"p\"}]}}"));
            server.start();
            assertEquals(List.of("inserted 1+1"), loadMore(server, "/walls?offset=", position));
            assertEquals("/walls?offset=0", server.takeRequest().getPath());
            assertEquals("/walls?offset=30", server.takeRequest().getPath());
            server.shutdown();
        }
    }

    // A sticker load-more that fails leaves the offset where it was, so no page is skipped.
    @Test
    public void failedStickerLoadKeepsItsOffset() throws Exception {
        search("sky");
        StickerFragment stickers = activity.stickerFragment;
        List<String> shown = watch(stickers.binding.srl);
        showPage(8);
        assertRefreshFailed(stickers.binding.srl, shown);
        stickers.binding.srl.autoLoadMore();
        waitFor(() -> stickers.binding.srl.getState() == RefreshState.None);
        Field offset = StickerFragment.class.getDeclaredField("offset");
        offset.setAccessible(true);
        assertEquals(RefreshState.None, stickers.binding.srl.getState());
        assertEquals(0, offset.getInt(stickers));
    }

    // Leaving the screen releases the players of both music tabs.
    @Test
    public void leavingReleasesTheMusicPlayers() {
        search("song");
        MediaPlayer one = activity.musicOneFragment.mediaPlayer;
        MediaPlayer two = activity.musicTwoFragment.mediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(one).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(two).getState());
    }

    private static class PageRequest implements WebResourceRequest {
        private final String url;
        PageRequest(String url) { this.url = url; }
        public Uri getUrl() { return Uri.parse(url); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Map.of(); }
    }
}

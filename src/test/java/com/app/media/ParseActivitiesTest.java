package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import handler.AtlasGetItemTask;
import handler.ItemFetchTask;
import handler.VideoParseTask;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Jobs 16 (short-video and image-atlas parsing) and 17 (blank page with back). The parse API's
// config keys and type names are hidden (""): only an entry whose fields all read "" sends, to an
// address that cannot be reached, and must fail quietly. The items of a parse answer are fetched
// by the screens' own tasks from the addresses given (here a local server).
@RunWith(RobolectricTestRunner.class)
public class ParseActivitiesTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HashMap<String, Object> api = new HashMap<>();
        api.put("", "");
        FirstActivity.shortvideo_api = new ArrayList<>(List.of(api));
        FirstActivity.atlas_api = new ArrayList<>(List.of(api));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        FirstActivity.shortvideo_api = new ArrayList<>();
        FirstActivity.atlas_api = new ArrayList<>();
    }

    private static <T extends android.app.Activity> T start(Class<T> type) {
        // The typed link (its extra key is hidden) is put into the API's hidden params template,
        // which here is the whole template: only a blank link leaves it valid JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("", "");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    // Runs one item task off the main thread, as the screens do, then lets its row be shown.
    private static void fetch(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join(10000);
        settle();
    }

    // An item: the server answers the task's HEAD request with its size and type. The row keeps
    // only the last field under the hidden key (the type) and reads it as a size, so it is a number.
    private String item(String path) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "2048"));
        return server.url(path).toString();
    }

    private static List<String> shown(RecyclerView rv, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void shortVideoFetchesEachParsedItem() throws Exception {
        ShortVideoActivity activity = start(ShortVideoActivity.class);
        assertNull("no parse answer, no dialog", ShadowDialog.getLatestDialog());
        assertEquals(0, activity.shortVideoAdapter.getItemCount());

        ShortVideoGetCallback parsed = new ShortVideoGetCallback(activity);
        fetch(new VideoParseTask(parsed, item("/a.mp4")));
        fetch(new VideoParseTask(parsed, item("/b.mp4")));
        fetch(new VideoParseTask(parsed, "not an address"));   // a broken link in the answer: skipped

        assertEquals(2, server.getRequestCount());
        assertEquals("HEAD", server.takeRequest().getMethod());
        assertEquals(List.of("2048", "2048"), shown(activity.binding.rv, R.id.name));
        assertEquals("2.00KB", ((TextView) activity.binding.rv.getChildAt(0).findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void atlasFetchesItemsFromBothParseRoutes() throws Exception {
        AtlasActivity activity = start(AtlasActivity.class);
        assertEquals(View.GONE, activity.binding.fab.getVisibility());

        fetch(new ItemFetchTask(new AtlasPostSearch(activity), item("/1.jpg")));           // POST route
        fetch(new AtlasGetItemTask(new AtlasGetSearch(activity), item("/2.jpg")));  // GET route
        fetch(new ItemFetchTask(new AtlasPostSearch(activity), "http://"));                 // broken link

        assertEquals(2, server.getRequestCount());
        assertEquals(2, activity.shortVideoAdapter.getItemCount());
        assertEquals(List.of("2048", "2048"), shown(activity.binding.rv, R.id.name));
    }

    @Test
    public void blankPageGoesBack() {
        AaaActivity activity = Robolectric.buildActivity(AaaActivity.class).setup().get();
        assertTrue(activity.binding.cardTwo.isShown());
        assertFalse(activity.isFinishing());
        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }
}

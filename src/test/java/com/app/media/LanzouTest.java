package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Job 15: the cloud folder tabs (LanzouActivity) and a folder's listing (LanzouFolderActivity):
// refresh, load more and the folder's text sheet. A folder is read in two steps: its page (GET),
// then its files (POST, JSON). The markers the page is cut with are hidden (""), so the whole page
// is the folder's text and each of its characters an (unnamed) sub-folder row.
@RunWith(RobolectricTestRunner.class)
public class LanzouTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        FirstActivity.lanzou = new ArrayList<>();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void serveFolder(String page, String listKey, String... files) {
        server.enqueue(new MockResponse().setBody(page));
        StringBuilder json = new StringBuilder("{\"" + listKey + "\":[");
        for (int i = 0; i < files.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"\":\"").append(files[i]).append("\"}");
        }
        server.enqueue(new MockResponse().setBody(files.length == 0 ? "busy, try later" : json + "]}"));
    }

    private LanzouFolderActivity openFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanzouFolderActivity.class)
                .putExtra("", server.url("/folder").toString());
        LanzouFolderActivity activity = Robolectric.buildActivity(LanzouFolderActivity.class, intent).setup().get();
        waitFor(() -> activity.binding.rv.getAdapter() != null);
        return activity;
    }

    // The names of the rows the list holds (not all fit on the test screen at once).
    @SuppressWarnings("unchecked")
    private static List<Object> rows(RecyclerView rv) {
        List<Object> names = new ArrayList<>();
        for (HashMap<String, Object> row : ((com.app.media.base.BaseAdapter<HashMap<String, Object>>) rv.getAdapter()).data) {
            names.add(row.get(""));
        }
        return names;
    }

    @Test
    public void tabsShowTheConfiguredRoutes() {
        FirstActivity.lanzou = new ArrayList<>();
        for (String name : new String[]{"Apps", "Games"}) {
            HashMap<String, Object> pinned = new HashMap<>();
            pinned.put("", name);
            HashMap<String, Object> route = new HashMap<>();
            // The route's name, address and pinned rows share the hidden key: the rows' list.
            route.put("", new ArrayList<>(List.of(pinned)));
            FirstActivity.lanzou.add(route);
        }
        LanzouActivity activity = Robolectric.buildActivity(LanzouActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, activity.binding.tabs.getTabCount());
        assertEquals("[{=Games}]", String.valueOf(activity.binding.tabs.getTabAt(1).getText()));
        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderRefreshesLoadsMoreAndCopiesItsText() throws Exception {
        server.start();
        serveFolder("T", LanzouRefreshCallback.decodeHexXor("6b414d5c"), "Alpha", "Beta");
        LanzouFolderActivity activity = openFolder();
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
        assertEquals(RefreshState.None, activity.binding.srl.getState());
        assertEquals(List.of("", "Alpha", "Beta"), rows(activity.binding.rv));

        // The page number is cut from the page with hidden markers too: give it one.
        java.lang.reflect.Field page = LanzouFolderActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        page.set(activity, "1");
        serveFolder("T", LanzouLoadMoreCallback.decodeFolderKey(), "Gamma");
        List<String> events = AdapterEvents.record(activity.binding.rv.getAdapter());
        activity.binding.srl.autoLoadMore();
        waitFor(() -> activity.listmap.size() == 4);
        assertEquals(List.of("inserted 3+1"), events);
        assertEquals(RefreshState.None, activity.binding.srl.getState());
        assertEquals(List.of("", "Alpha", "Beta", "Gamma"), rows(activity.binding.rv));

        // The text sheet: shows the folder's text; its copy button copies it and closes the sheet.
        assertEquals(View.VISIBLE, activity.binding.contentCard.getVisibility());
        Context base = activity;
        while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService("", clipboard);  // named by a hidden string
        activity.binding.contentCard.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("T", ((TextView) sheet.findViewById(R.id.sub_title)).getText().toString());
        sheet.findViewById(R.id.button2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("T", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBusyAnswerEndsTheRefreshAndNoPageNumberAsksNothingMore() throws Exception {
        server.start();
        serveFolder("T", "");   // the files step answers with text that is not JSON
        LanzouFolderActivity activity = openFolder();
        assertEquals(RefreshState.None, activity.binding.srl.getState());
        assertEquals(List.of(""), rows(activity.binding.rv));

        activity.binding.srl.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, server.getRequestCount());
    }
}

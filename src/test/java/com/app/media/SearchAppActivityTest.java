/*
 * Drives SearchAppActivity end to end against a local MockWebServer, which serves the one route
 * held in the shared static FirstActivity.lanzou. Each test first queues server answers with
 * answer. It then types and submits a query with search, which hands back the route dialog. Last,
 * it confirms that dialog with pickRouteAndWait, which polls until results arrive. The queued
 * bodies are served strictly in order, so answer must run before the route is picked. tearDown
 * shuts the server and empties the static route list, so no later test sees this route.
 */
package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import util.AppUtils;

// Job 14: searching for an app in one of the cloud routes (FirstActivity.lanzou): the route is
// picked in a dialog, its page is fetched, then the search is posted and the results listed.
@RunWith(RobolectricTestRunner.class)
public class SearchAppActivityTest {
    private final MockWebServer server = new MockWebServer();
    private SearchAppActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        HashMap<String, Object> route = new HashMap<>();
        route.put("", server.url("/route").toString());   // the route's name and address (keys hidden)
        FirstActivity.lanzou = new ArrayList<>(List.of(route));
        // The route list is a static field, so it is filled before the activity is built and reset
        // in tearDown; setup takes the activity through creation to the resumed state.
        activity = Robolectric.buildActivity(SearchAppActivity.class).setup().get();
        // The keyboard service is named by a hidden string (""): give that name the keyboard.
        Context base = activity;
        while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base))
                .setSystemService("", activity.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        FirstActivity.lanzou = new ArrayList<>();
    }

    private AlertDialog search(String text) {
        activity.binding.searchText.setText(text);
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric gives the most recent dialog shown during the current test, or null if none
        // was shown, which is what the blank-query test checks.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void answer(String... results) {
        // The two bodies are served in request order: the plain page for the route fetch, then the
        // JSON for the search post.
        server.enqueue(new MockResponse().setBody("page"));
        StringBuilder json = new StringBuilder("{\"" + SearchAppSuccessCallback.decodeHexXor("293e322b") + "\":[");
        for (int i = 0; i < results.length; i++) {
            // A comma goes before every item but the first, so answer("Alpha", "Beta") yields an
            // array of two one-field objects and answer() an empty array; names are inserted
            // unescaped, so they must not contain quotes.
            json.append(i > 0 ? "," : "").append("{\"\":\"").append(results[i]).append("\"}");
        }
        server.enqueue(new MockResponse().setBody(json + "]}"));
    }

    private void pickRouteAndWait(AlertDialog routes) throws InterruptedException {
        routes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for up to 200 rounds of 25 ms, about 5 seconds. The sleep lets the network threads
        // work, and each idle runs what they posted to the main thread; polling ends once the list
        // has an adapter.
        for (int i = 0; i < 200 && activity.binding.rv.getAdapter() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // One more second of main-looper time lets any work still posted after the adapter appears
        // run before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void searchListsTheResultsOfThePickedRoute() throws Exception {
        answer("Alpha", "Beta");
        AlertDialog routes = search("notes");
        assertTrue(routes.isShowing());
        assertEquals(server.url("/route").toString(), routes.getListView().getAdapter().getItem(0));
        pickRouteAndWait(routes);

        // takeRequest returns requests in arrival order, so the route page must be fetched with
        // GET before the search is posted.
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
        assertFalse("the loading dialog closes", AppUtils.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, activity.binding.srl.getVisibility());
        assertEquals(View.GONE, activity.binding.kong.getVisibility());
        RecyclerView rv = activity.binding.rv;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(List.of("Alpha", "Beta"), names);
    }

    @Test
    public void blankQueryIsIgnoredAndNoResultsShowTheEmptyState() throws Exception {
        assertNull("a blank query opens no route dialog", search(""));
        assertEquals(0, server.getRequestCount());

        answer();
        // An empty results array must hide the list and show both the empty-state view and the
        // network-info view.
        pickRouteAndWait(search("nothing-like-this"));
        assertEquals(View.GONE, activity.binding.srl.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.kong.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.netinfo.getVisibility());
    }
}

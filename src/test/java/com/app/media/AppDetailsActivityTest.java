/*
 * Robolectric tests that start AppDetailsActivity with an intent carrying the ITEMS list and then
 * drive its views: the related-apps list, the download button's menu, the web view's download
 * listener and the loading dialog. Each test starts screens through start, so the main looper is
 * idle before any assertion. The menu title map on FirstActivity and AppUtils.loadingDialog are
 * static and outlive an activity, so tearDown resets both after every test. The download path uses
 * a local MockWebServer and DownActivityTest.allowDownloads so Aria can fetch a real body.
 */
package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import util.AppUtils;

// Job 8: the details screen. Its extras all share the hidden key "", so the one extra is the
// page's item list (JSON) that the related apps come from.
@RunWith(RobolectricTestRunner.class)
public class AppDetailsActivityTest {
    /**
     * Two entries, so the related list is expected to hold two rows; the same string must come
     * back unchanged in the related intent and on the Aria task.
     */
    private static final String ITEMS = "[{\"\":\"Alpha\"},{\"\":\"Beta\"}]";

    /**
     * Without this reset the menu title put in the first test would reach other tests, and the
     * second test could find a loading dialog left from an earlier run.
     */
    @After
    public void tearDown() {
        FirstActivity.download.clear();
        AppUtils.loadingDialog = null;
    }

    private static AppDetailsActivity start(Intent intent) {
        // setup() drives create, start and resume, and idling then runs the work those steps
        // posted, such as filling the related list.
        AppDetailsActivity activity = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsRelatedAppsMenuAndDownloadsIntoDownActivity() throws Exception {
        // The value put here is what the menu dialog must show as its title, checked after the
        // download button is clicked.
        FirstActivity.download.put("", "Get the app");
        AppDetailsActivity activity = start(new Intent().putExtra("", ITEMS));

        RecyclerView rv = activity.binding.rv;
        assertEquals(View.VISIBLE, activity.binding.hot.getVisibility());
        assertEquals(2, rv.getChildCount());
        // Row order is not asserted: each row only has to carry one of the two names.
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString();
            assertTrue(name, name.equals("Alpha") || name.equals("Beta"));
        }
        // A related app opens its own details with the page's list.
        rv.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call only sees the
        // activity started by the download.
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(ITEMS, related.getStringExtra(""));

        activity.binding.download.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("Get the app", ((TextView) menu.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        menu.dismiss();

        // The page's download link goes to Aria, and the download manager opens with the task.
        MockWebServer server = new MockWebServer();
        // A 4096-byte body matches the content length passed to the download listener below.
        server.enqueue(new MockResponse().setBody("x".repeat(4096)));
        server.start();
        DownActivityTest.allowDownloads();
        String url = server.url("/app.apk").toString();
        // The web view's download listener is called directly, as the page would when it starts an
        // APK download of 4096 bytes.
        shadowOf(activity.binding.webview).getDownloadListener().onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 4096);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownActivity.class.getName(), next.getComponent().getClassName());
        // takeRequest waits at most 5 seconds and gives null on timeout, so a download Aria never
        // made fails here instead of hanging.
        assertEquals("/app.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        List<AbsEntity> tasks = Aria.download(activity).getTotalTaskList();
        assertEquals(1, tasks.size());
        assertEquals(url, tasks.get(0).getKey());
        assertEquals(ITEMS, tasks.get(0).getStr());
        // The captured intent builds the download screen, whose list must show the one Aria task.
        DownActivity down = Robolectric.buildActivity(DownActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, down.binding.rv.getAdapter().getItemCount());
        server.shutdown();
    }

    @Test
    public void missingListHidesRelatedAppsAndAFailedPageFetchClosesTheLoadingDialog() throws Exception {
        // Without the list extra (the mistake the screen checks for) the related apps are hidden.
        AppDetailsActivity bare = start(new Intent());
        assertEquals(View.GONE, bare.binding.hot.getVisibility());
        assertEquals(0, bare.binding.rv.getAdapter().getItemCount());

        // The menu's page fetch cannot reach an address (here the JSON itself): the loading
        // dialog it shows closes again.
        AppDetailsActivity activity = start(new Intent().putExtra("", ITEMS));
        activity.binding.download.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the page fetch and shows the dialog that
        // AppUtils.loadingDialog refers to.
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(menu.isShowing());
        AlertDialog loading = AppUtils.loadingDialog;
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        // Polls at most 100 times 20 ms, idling the looper each round so the failure callback
        // posted from the network thread can close the dialog; it stops early once the dialog is
        // gone.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
    }
}

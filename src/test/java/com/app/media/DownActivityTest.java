/*
 * Creates real Aria downloads against a local MockWebServer and checks how DownActivity lists
 * them, both live through its callbacks and when a new screen is built, and how its switch menu
 * clears them. setUp starts the server and registers disk space before every test, and tearDown
 * stops the server. The static helpers are package-visible; allowDownloads is also called by
 * AppDetailsActivityTest.
 */
package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import util.FileUtils;

// Job 9: the download manager lists Aria's tasks, newest on top, with state and progress, and its
// switch menu removes them all.
@RunWith(RobolectricTestRunner.class)
public class DownActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path starting with /missing answers 404 so its task fails; every other path
                // is served 4096 bytes.
                return request.getPath().startsWith("/missing") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("x".repeat(4096));
            }
        });
        server.start();
        allowDownloads();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Aria checks the free space of the target folder before it downloads.
    static void allowDownloads() {
        // The folder and its parent both report 100000 free blocks, so a space query on either
        // sees room for the 4096-byte bodies; mkdirs first makes sure the folder exists.
        File dir = new File(FileUtils.getDownloadPath());
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        ShadowStatFs.registerStats(dir.getParentFile(), 100000, 100000, 100000);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds; a condition still false is not reported
        // here, so the caller's next assertion shows the timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Position is a child index, so only rows laid out on screen can be read; the result reads as
     * "name | content".
     */
    static String row(RecyclerView rv, int position) {
        View item = rv.getChildAt(position);
        return ((TextView) item.findViewById(R.id.name)).getText() + " | " + ((TextView) item.findViewById(R.id.content)).getText();
    }

    private void download(String path, String name) {
        // ignoreCheckPermissions lets Aria start without a permission check, and the file name
        // given here is the name the row shows.
        Aria.download(RuntimeEnvironment.getApplication()).load(server.url(path).toString())
                .ignoreCheckPermissions().setFilePath(new File(FileUtils.getDownloadPath(), name).getPath()).create();
    }

    @Test
    public void listsTasksWithStateAndRemovesThemAll() throws Exception {
        DownActivity activity = Robolectric.buildActivity(DownActivity.class).setup().get();
        RecyclerView rv = activity.binding.rv;
        assertEquals(0, rv.getAdapter().getItemCount());

        // Tasks started while the screen is open come in through its Aria callbacks.
        download("/one.apk", "one.apk");
        waitFor(() -> rv.getChildCount() == 1);
        assertTrue(row(rv, 0), row(rv, 0).startsWith("one.apk | "));
        download("/missing.apk", "two.apk");
        // Both conditions are needed: the second row can appear before the asynchronous 404 marks
        // it as failed.
        waitFor(() -> rv.getChildCount() == 2 && row(rv, 0).contains("Failed"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // A task that failed before any byte arrived shows 0% after the state text.
        assertEquals("two.apk | Failed  0%", row(rv, 0));
        assertTrue(row(rv, 1).startsWith("one.apk | "));

        // Reopened, the screen lists Aria's tasks, newest on top.
        DownActivity reopened = Robolectric.buildActivity(DownActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = reopened.binding.rv;
        assertEquals(2, list.getChildCount());
        assertEquals("two.apk | Failed  0%", row(list, 0));

        // The switch menu's remove entry empties the screen and Aria's task list.
        reopened.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, reopened.binding.switchLayout.getVisibility());
        assertEquals(2, reopened.binding.switchRv.getChildCount());
        // The first switch entry is the one that removes all tasks; idling runs the work it posts.
        reopened.binding.switchRv.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, reopened.binding.switchLayout.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        List<AbsEntity> left = Aria.download(reopened).getTotalTaskList();
        // Either a null or an empty list is accepted once Aria holds no tasks.
        assertTrue(left == null || left.isEmpty());
    }
}

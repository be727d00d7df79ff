package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Job 10: the browser loads the page it is given; a download the page starts opens a dialog
// whose buttons download with Aria, open the link elsewhere or copy it.
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private final MockWebServer server = new MockWebServer();
    private BrowserActivity activity;
    private String page;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The files are not served: Aria's tasks fail at once and end before the next test.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        page = server.url("/page.html").toString();
        // The extras keys are hidden (""), so the title and the page share the one extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("", page);
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    // Aria keeps its tasks for the whole run: remove the ones made here.
    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 200 && !tasksEnded(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        Aria.download(activity).removeAllTask(true);
        ShadowLooper.idleMainLooper();
        server.shutdown();
    }

    private boolean tasksEnded() {
        List<AbsEntity> tasks = Aria.download(activity).getTotalTaskList();
        return tasks == null || tasks.stream().allMatch(t -> t.getState() == IEntity.STATE_FAIL);
    }

    private WebView webView() {
        return activity.mAgentWeb.getWebCreator().getWebView();
    }

    // The page starts a download: the dialog shows and its button hands the file to Aria.
    private AlertDialog startDownload(String url, String contentDisposition) {
        DownloadListener listener = shadowOf(webView()).getDownloadListener();
        listener.onDownloadStart(url, "agent", contentDisposition, null, 6);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void loadsThePageAndDownloadsWithAria() {
        assertEquals(page, shadowOf(webView()).getLastLoadedUrl());
        assertEquals(page, activity.binding.title.getText().toString());

        String[] names = {"one.apk", "two.zip"};
        for (String name : names) {
            String url = server.url("/files/" + name).toString();
            AlertDialog dialog = startDownload(url, null);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(DownActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            DownloadEntity task = Aria.download(activity).getFirstDownloadEntity(url);
            assertNotNull(task);
            assertEquals(page, task.getStr());
            assertTrue(task.getFilePath(), task.getFilePath().endsWith(name));
        }
    }

    // A file name that climbs out of the folder ("../../") is cut to its last part.
    @Test
    public void downloadNameKeepsOnlyItsLastPart() {
        String url = server.url("/files/get?id=3").toString();
        AlertDialog dialog = startDownload(url, "attachment; filename=\"..%2F..%2Fevil.apk\"");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String path = Aria.download(activity).getFirstDownloadEntity(url).getFilePath();
        assertTrue(path, path.endsWith("evil.apk"));
        assertFalse(path, path.contains(".."));
    }

    // Open hands the link to another app; copy closes the dialog, but the clipboard service's
    // name is hidden (""), so getSystemService gives null and the copy throws.
    @Test
    public void openAndCopyButtons() {
        String url = server.url("/files/song.mp3").toString();
        AlertDialog dialog = startDownload(url, null);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog copy = startDownload(url, null);
        assertThrows(NullPointerException.class,
                () -> copy.getButton(AlertDialog.BUTTON_NEUTRAL).performClick());
        assertFalse(copy.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
    }
}

/*
 * Sends requests from HttpRequest and its subclass HttpPostRequest to a MockWebServer that is
 * started and shut down around each test, and records every callback in order. run enqueues a
 * request with a fresh Recorder and pumps the main looper until some callback arrives. It fails
 * the test if any callback ran off the main thread. A successful exchange calls onSuccess then
 * onResponse; each failure case tested calls onFailure, onError and onFinish, in that order.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import util.RequestCallback;

// The HTTP layer every screen fetches through: GET sends params as the query, POST as a form;
// any failure reaches the failure methods on the main thread instead of throwing.
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    // Records which methods ran, and whether all ran on the main thread.
    static class Recorder extends RequestCallback {
        final List<String> calls = new ArrayList<>();
        boolean offMain;

        Recorder() {
            super(1);
        }

        void note(String s) {
            // The flag is or-ed in, so a single off-main call keeps it true for the rest of the
            // run.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(s);
        }

        @Override public void onSuccess(int code, Object body) { note("success " + code + " " + body); }
        @Override public void onResponse(int code, Object body) { note("response"); }
        @Override public void onFailure() { note("failure"); }
        @Override public void onError() { note("error"); }
        @Override public void onFinish() { note("finish"); }
    }

    private static Recorder run(HttpRequest request) throws InterruptedException {
        Recorder recorder = new Recorder();
        request.enqueue(recorder);
        // Waits up to 200 rounds of 25 ms but stops at the first recorded call, so the exact-list
        // asserts rely on the rest of the sequence running in that same looper pass.
        for (int i = 0; i < 200 && recorder.calls.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the callback was not called on the main thread", !recorder.offMain);
        return recorder;
    }

    @Test
    public void getSendsQueryAndPostSendsForm() throws Exception {
        server.enqueue(new MockResponse().setBody("one"));
        server.enqueue(new MockResponse().setBody("two"));
        HttpRequest get = new HttpRequest();
        get.url = server.url("/list?page=1").toString();
        get.addParam("q", "a b");
        get.addHeader("X-Test", "yes");
        assertEquals(List.of("success 200 one", "response"), run(get).calls);
        RecordedRequest first = server.takeRequest();
        assertEquals("GET", first.getMethod());
        // The new parameter follows the query already in the URL with an ampersand, and the space
        // is sent as a plus sign.
        assertEquals("/list?page=1&q=a+b", first.getPath());
        assertEquals("yes", first.getHeader("X-Test"));

        HttpPostRequest post = new HttpPostRequest();
        post.url = server.url("/send").toString();
        post.addParam("name", "x&y");
        assertEquals(List.of("success 200 two", "response"), run(post).calls);
        RecordedRequest second = server.takeRequest();
        assertEquals("POST", second.getMethod());
        assertEquals("/send", second.getPath());
        // The form body percent-encodes the ampersand inside the value, so x&y stays one field.
        assertEquals("name=x%26y", second.getBody().readUtf8());
    }

    @Test
    public void everyFailureEndsInTheFailureMethods() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        String errorStatus = server.url("/broken").toString();
        // Starting a server and shutting it down leaves a URL on a port where nothing listens, so
        // connecting to it is refused.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String refused = closed.url("/").toString();
        closed.shutdown();
        // Empty, null, malformed, refused and 500-status URLs must all take the same failure path;
        // the URL is the assert message, so a failing case names itself.
        for (String url : new String[]{"", null, "not a url", refused, errorStatus}) {
            HttpRequest request = new HttpRequest();
            request.url = url;
            assertEquals(url, List.of("failure", "error", "finish"), run(request).calls);
        }
    }
}

package handler;

import com.app.media.ShortVideoGetCallback;
import com.app.media.ShortVideoCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import util.RequestCallback;

// Runs on an executor: asks the server for one item's size and type (a HEAD request) and hands
// {size, type} to the callback, or calls its failure methods.
public class VideoParseTask implements Runnable {
    private final String url;
    private final RequestCallback callback;

    public VideoParseTask(ShortVideoGetCallback owner, String url) {
        this(url, new ShortVideoCallback(owner, url));
    }

    protected VideoParseTask(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            callback.deliver(code, new String[]{String.valueOf(connection.getContentLengthLong()), connection.getContentType()});
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callback.fail();
        }
    }
}

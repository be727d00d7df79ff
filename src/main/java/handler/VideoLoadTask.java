/*
 * Runs the HEAD lookup for one item of a short-video POST search, reporting through
 * ShortVideoTaskCallback.
 */
package handler;

import com.app.media.ShortVideoPostCallback;
import com.app.media.ShortVideoTaskCallback;

public class VideoLoadTask extends VideoParseTask {

    public VideoLoadTask(ShortVideoPostCallback owner, String url) {
        super(url, new ShortVideoTaskCallback(owner, url));
    }
}

package handlers;

import com.app.media.ShortVideoActivity$3;
import com.app.media.ShortVideoTaskCallback;

public class VideoLoadTask extends VideoParseTask {

    public VideoLoadTask(ShortVideoActivity$3 owner, String url) {
        super(url, new ShortVideoTaskCallback(owner, url));
    }
}

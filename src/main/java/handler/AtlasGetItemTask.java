package handler;

import com.app.media.AtlasActivity$1;
import com.app.media.AtlasTaskCallback;

import handlers.VideoParseTask;

// AtlasActivity's task for one item of a GET search.
public class AtlasGetItemTask extends VideoParseTask {

    public AtlasGetItemTask(AtlasActivity$1 owner, String url) {
        super(url, new AtlasTaskCallback(owner, url));
    }
}

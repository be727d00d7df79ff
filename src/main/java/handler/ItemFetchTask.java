package handler;

import com.app.media.AtlasActivity$3;
import com.app.media.AtlasCallback;

import handlers.VideoParseTask;

public class ItemFetchTask extends VideoParseTask {

    public ItemFetchTask(AtlasActivity$3 owner, String url) {
        super(url, new AtlasCallback(owner, url));
    }
}

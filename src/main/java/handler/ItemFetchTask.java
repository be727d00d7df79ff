package handler;

import com.app.media.AtlasPostSearch;
import com.app.media.AtlasCallback;

import handlers.VideoParseTask;

public class ItemFetchTask extends VideoParseTask {

    public ItemFetchTask(AtlasPostSearch owner, String url) {
        super(url, new AtlasCallback(owner, url));
    }
}

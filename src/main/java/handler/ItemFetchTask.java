/*
 * Runs the HEAD lookup for one item of an Atlas POST search, reporting through AtlasCallback.
 */
package handler;

import com.app.media.AtlasPostSearch;
import com.app.media.AtlasCallback;


public class ItemFetchTask extends VideoParseTask {

    public ItemFetchTask(AtlasPostSearch owner, String url) {
        super(url, new AtlasCallback(owner, url));
    }
}

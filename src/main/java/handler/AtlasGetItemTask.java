package handler;

import com.app.media.AtlasGetSearch;
import com.app.media.AtlasTaskCallback;


// AtlasActivity's task for one item of a GET search.
public class AtlasGetItemTask extends VideoParseTask {

    public AtlasGetItemTask(AtlasGetSearch owner, String url) {
        super(url, new AtlasTaskCallback(owner, url));
    }
}

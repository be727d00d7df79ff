package handler;

import com.app.media.SearchAppSuccessCallback;

// A click on an app search result.
public class SearchItemClickListener extends FolderItemClickListener {

    public SearchItemClickListener(SearchAppSuccessCallback owner, String keyword) {
        super(owner);
    }
}

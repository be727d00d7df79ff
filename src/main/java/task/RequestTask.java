package task;

import com.app.applist.fragment.SourceAppListFragment;

// Loads the list page of the url for the fragment.
public final class RequestTask implements Runnable {

    private final SourceAppListFragment fragment;
    private final String url;

    public RequestTask(SourceAppListFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        SourceAppListFragment.dispatchResponse(fragment, url);
    }
}

package task;

import com.app.applist.fragment.AppList1Fragment;

// Loads the list page of the url for the fragment.
public final class RequestTask implements Runnable {

    private final AppList1Fragment fragment;
    private final String url;

    public RequestTask(AppList1Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        AppList1Fragment.dispatchResponse(fragment, url);
    }
}

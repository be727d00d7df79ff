/*
 * Passes the search card's click and view to a static OneFragment method, for the fragment
 * captured at construction.
 */
package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;

// OneFragment's search card: opens the app search.
public class SearchCardClickListener implements View.OnClickListener {
    private final OneFragment fragment;

    public SearchCardClickListener(OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OneFragment.performSearchClick(fragment, view);
    }
}

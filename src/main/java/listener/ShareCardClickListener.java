/*
 * Passes the icon card's click and view to a static OneFragment method, for the fragment captured
 * at construction.
 */
package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;

// OneFragment's icon card: shares the app.
public class ShareCardClickListener implements View.OnClickListener {
    private final OneFragment fragment;

    public ShareCardClickListener(OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OneFragment.performShareClick(fragment, view);
    }
}

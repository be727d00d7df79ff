/*
 * Forwards the picker button's click, together with the clicked view, to a static
 * SourceAppListFragment method, targeting the fragment captured at construction.
 */
package listener;

import android.view.View;

import com.app.applist.fragment.SourceAppListFragment;

// SourceAppListFragment's "switch source" button: opens the source picker.
public class PickSourceClickListener implements View.OnClickListener {
    private final SourceAppListFragment fragment;

    public PickSourceClickListener(SourceAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SourceAppListFragment.dispatchPick(fragment, view);
    }
}

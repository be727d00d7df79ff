/*
 * Item-click listener that forwards the view, the row map and the position, together with the
 * fragment it was built for, to OneFragment.performListItemClick, so the fragment handles the
 * tool.
 */
package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;
import com.app.media.base.BaseAdapter;

import java.util.HashMap;

// A click on one of OneFragment's home tools.
public class HomeToolClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final OneFragment fragment;

    public HomeToolClickListener(OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        // The position is read at click time by BaseAdapter.
        OneFragment.performListItemClick(fragment, view, item, position);
    }
}

package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;
import com.app.media.base.BaseAdapter;

import java.util.HashMap;

// A click on one of OneFragment's home tools (case 3).
public class SniffTabStrategy implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final OneFragment fragment;

    public SniffTabStrategy(int type, OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        OneFragment.performListItemClick(fragment, view, item, position);
    }
}

/*
 * Builds a fresh AppListAdapter over the fragment's listmap, reached through the callback's owner
 * chain. It attaches the folder-row click handler and installs the adapter on the RecyclerView.
 */
package ui;

import com.app.media.databinding.FragmentAppListBinding;
import com.app.applist.fragment.AppListLoadCallback;
import com.app.lsjrjknb.adapter.AppListAdapter;

import handler.FolderItemClickListener;

// After AppListFragment's refresh: shows the fragment's list.
public class ShowListRunnable implements Runnable {
    private final AppListLoadCallback callback;
    private final FragmentAppListBinding binding;

    public ShowListRunnable(AppListLoadCallback callback, FragmentAppListBinding binding) {
        this.callback = callback;
        this.binding = binding;
    }

    @Override
    public void run() {
        // A new adapter on every run replaces the old one, so the list redraws from listmap's full
        // current contents.
        AppListAdapter adapter = new AppListAdapter(callback.owner.fragment.listmap);
        adapter.setOnItemClickListener(new FolderItemClickListener(callback));
        binding.rv.setAdapter(adapter);
    }
}

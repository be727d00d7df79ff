package ui;

import com.app.applist.databinding.FragmentAppListBinding;
import com.app.applist.fragment.AppListLoadCallback;
import com.app.lsjrjknb.adapter.AppListAdapter;

import handler.FolderItemClickListener;

// After AppListFragment's refresh (case 1): shows the fragment's list.
public class UiRunnable implements Runnable {
    private final AppListLoadCallback callback;
    private final FragmentAppListBinding binding;

    public UiRunnable(AppListLoadCallback callback, FragmentAppListBinding binding, int type) {
        this.callback = callback;
        this.binding = binding;
    }

    @Override
    public void run() {
        AppListAdapter adapter = new AppListAdapter(callback.owner.this$0.listmap);
        adapter.setOnItemClickListener(new FolderItemClickListener(callback));
        binding.rv.setAdapter(adapter);
    }
}

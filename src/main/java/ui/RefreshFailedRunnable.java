package ui;

import android.view.View;

import com.app.media.databinding.FragmentAppListBinding;

// A failed refresh of the app lists (AppListFragment, SourceAppListFragment): stops the refresh and shows the retry layout.
public class RefreshFailedRunnable implements Runnable {
    private final FragmentAppListBinding binding;

    public RefreshFailedRunnable(FragmentAppListBinding binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        binding.srl.finishRefresh(false);
        binding.layout.setVisibility(View.VISIBLE);
    }
}

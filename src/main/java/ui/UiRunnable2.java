package ui;

import android.view.View;

import com.app.applist.databinding.FragmentAppListBinding;

// AppListFragment's failed refresh (case 1): stops the refresh and shows the retry layout.
public class UiRunnable2 implements Runnable {
    private final FragmentAppListBinding binding;

    public UiRunnable2(int type, FragmentAppListBinding binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        binding.srl.finishRefresh(false);
        binding.layout.setVisibility(View.VISIBLE);
    }
}

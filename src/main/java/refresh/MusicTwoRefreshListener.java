/*
 * Forwards a pull-to-refresh on MusicTwoFragment's layout to the fragment's static refresh method,
 * with the fragment and binding captured at construction.
 */
package refresh;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentMusicTwoBinding;
import com.app.applist.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// MusicTwoFragment's pull to refresh.
public class MusicTwoRefreshListener implements OnRefreshListener {
    private final MusicTwoFragment fragment;
    private final FragmentMusicTwoBinding binding;

    public MusicTwoRefreshListener(MusicTwoFragment fragment, FragmentMusicTwoBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The static method takes the concrete SmartRefreshLayout; any other RefreshLayout
        // implementation would throw ClassCastException here.
        MusicTwoFragment.performRefresh(fragment, binding, (SmartRefreshLayout) refreshLayout);
    }
}

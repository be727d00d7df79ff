/*
 * Adapts the refresh layout's load-more callback into a static MusicTwoFragment call. It passes
 * the fragment and view binding captured at construction, plus the layout that fired.
 */
package refresh;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentMusicTwoBinding;
import com.app.applist.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// MusicTwoFragment's load more.
public class LoadMoreListener implements OnLoadMoreListener {
    private final MusicTwoFragment fragment;
    private final FragmentMusicTwoBinding binding;

    public LoadMoreListener(MusicTwoFragment fragment, FragmentMusicTwoBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The layout goes on as the RefreshLayout interface, with no cast.
        MusicTwoFragment.performLoadMore(fragment, binding, refreshLayout);
    }
}

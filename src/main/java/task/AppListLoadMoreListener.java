/*
 * Adapts the refresh layout's load-more callback into a static SourceAppListFragment call. It
 * passes the fragment and FragmentAppListBinding captured at construction, plus the layout that
 * fired.
 */
package task;

import androidx.annotation.NonNull;

import com.app.applist.fragment.SourceAppListFragment;
import com.app.media.databinding.FragmentAppListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// SourceAppListFragment's load more.
public class AppListLoadMoreListener implements OnLoadMoreListener {
    private final SourceAppListFragment fragment;
    private final FragmentAppListBinding binding;

    public AppListLoadMoreListener(SourceAppListFragment fragment, FragmentAppListBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Unlike the refresh path, the layout is passed on uncast, as the RefreshLayout interface.
        SourceAppListFragment.dispatchLoadMore(fragment, binding, refreshLayout);
    }
}

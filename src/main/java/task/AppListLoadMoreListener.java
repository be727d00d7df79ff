package task;

import androidx.annotation.NonNull;

import com.app.applist.fragment.AppList1Fragment;
import com.app.media.databinding.FragmentAppListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// AppList1Fragment's load more.
public class AppListLoadMoreListener implements OnLoadMoreListener {
    private final AppList1Fragment fragment;
    private final FragmentAppListBinding binding;

    public AppListLoadMoreListener(AppList1Fragment fragment, FragmentAppListBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        AppList1Fragment.dispatchLoadMore(fragment, binding, refreshLayout);
    }
}

package task;

import androidx.annotation.NonNull;

import com.app.applist.fragment.AppList1Fragment;
import com.app.media.databinding.FragmentAppListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// AppList1Fragment's load more (case 0).
public class WebCallback implements OnLoadMoreListener {
    private final AppList1Fragment fragment;
    private final FragmentAppListBinding binding;

    public WebCallback(AppList1Fragment fragment, FragmentAppListBinding binding, int type) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        AppList1Fragment.dispatchLoadMore(fragment, binding, refreshLayout);
    }
}

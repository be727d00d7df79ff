package com.app.applist.fragment;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentVxatAppBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class Web {

    // VxatAppFragment's load more (case 5).
    public static class WebCallback implements OnLoadMoreListener {
        private final VxatAppFragment fragment;
        private final FragmentVxatAppBinding binding;

        public WebCallback(VxatAppFragment fragment, FragmentVxatAppBinding binding, int type) {
            this.fragment = fragment;
            this.binding = binding;
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            VxatAppFragment.loadMore(fragment, binding, refreshLayout);
        }
    }
}

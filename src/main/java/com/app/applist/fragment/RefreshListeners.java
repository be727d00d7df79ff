package com.app.applist.fragment;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentVxatAppBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshListeners {

    // VxatAppFragment's pull to refresh (case 4).
    public static class RefreshListener implements OnRefreshListener {
        private final VxatAppFragment fragment;
        private final FragmentVxatAppBinding binding;

        public RefreshListener(int type, VxatAppFragment fragment, FragmentVxatAppBinding binding) {
            this.fragment = fragment;
            this.binding = binding;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            VxatAppFragment.refresh(fragment, binding, (SmartRefreshLayout) refreshLayout);
        }
    }
}

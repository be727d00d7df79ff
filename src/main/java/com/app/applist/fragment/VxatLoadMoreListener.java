/*
 * Adapts the refresh layout's load-more callback to VxatAppFragment's static loadMore. It holds
 * the fragment and binding given at construction and passes them, together with the layout that
 * fired, on each load-more gesture.
 */
package com.app.applist.fragment;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentVxatAppBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// VxatAppFragment's load more.
public class VxatLoadMoreListener implements OnLoadMoreListener {
    private final VxatAppFragment fragment;
    private final FragmentVxatAppBinding binding;

    public VxatLoadMoreListener(VxatAppFragment fragment, FragmentVxatAppBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        VxatAppFragment.loadMore(fragment, binding, refreshLayout);
    }
}

/*
 * Adapts the refresh layout's refresh callback to VxatAppFragment's static refresh. It holds the
 * fragment and binding given at construction and passes them on each pull, together with the
 * layout that fired.
 */
package com.app.applist.fragment;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentVxatAppBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// VxatAppFragment's pull to refresh.
public class VxatRefreshListener implements OnRefreshListener {
    private final VxatAppFragment fragment;
    private final FragmentVxatAppBinding binding;

    public VxatRefreshListener(VxatAppFragment fragment, FragmentVxatAppBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The cast requires the firing layout to be a SmartRefreshLayout; any other RefreshLayout
        // throws ClassCastException.
        VxatAppFragment.refresh(fragment, binding, (SmartRefreshLayout) refreshLayout);
    }
}

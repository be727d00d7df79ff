package com.app.applist.fragment;

import com.app.media.databinding.FragmentAppListBinding;

// Named after the compiler's class of AppListFragment's page callbacks: carries the fragment and its views to the list callbacks.
public class AppListFragment$2 {
    public final AppListFragment fragment;
    public final FragmentAppListBinding binding;

    public AppListFragment$2(AppListFragment fragment, FragmentAppListBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}

package com.app.applist.fragment;

import com.app.media.databinding.FragmentAppListBinding;

// AppListFragment's page callbacks: carries the fragment and its views to the list callbacks.
public class AppListPage {
    public final AppListFragment fragment;
    public final FragmentAppListBinding binding;

    public AppListPage(AppListFragment fragment, FragmentAppListBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}

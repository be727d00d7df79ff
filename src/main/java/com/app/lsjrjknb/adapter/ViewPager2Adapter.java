/*
 * Feeds ViewPager2 from a list of existing fragment instances, given by an activity or by a parent
 * fragment. Page ids are the fragments' hash codes. FragmentStateAdapter checks getItemId against
 * containsItem to decide which saved pages still belong to the list.
 */
package com.app.lsjrjknb.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter
        extends FragmentStateAdapter {
    private List<Fragment> mFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.mFragments = fragments;
    }

    // Pages inside a fragment belong to that fragment, so they come back with it.
    public ViewPager2Adapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.mFragments = fragments;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Hands back the instance stored in the list rather than building a new one.
        return this.mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash code widens to a long, and containsItem compares against that same value so
        // that a page is kept.
        return this.mFragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan: with three fragments, a lookup makes up to three comparisons.
        for (Fragment fragment : this.mFragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}

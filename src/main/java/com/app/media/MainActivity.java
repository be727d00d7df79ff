/*
 * Main screen: a ViewPager2 holds four fragments, and the bottom navigation bar alone switches
 * between them by each item's order.
 */
package com.app.media;

import android.os.Bundle;

import com.app.applist.fragment.FourFragment;
import com.app.applist.fragment.OneFragment;
import com.app.applist.fragment.ThreeFragment;
import com.app.applist.fragment.TwoFragment;
import com.app.lsjrjknb.adapter.ViewPager2Adapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityMainBinding;

import java.util.Arrays;

// The main screen: home, apps, notices and mine, one page for each bottom tab.
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Swiping is off, so the page and the selected tab cannot drift apart.
        binding.vp.setUserInputEnabled(false);
        // With a limit of four, every page stays alive once it has been created.
        binding.vp.setOffscreenPageLimit(4);
        binding.vp.setAdapter(new ViewPager2Adapter(this, Arrays.asList(new OneFragment(), new TwoFragment(), new ThreeFragment(), new FourFragment())));
        binding.tab.setOnNavigationItemSelectedListener(item -> {
            // An item's order must equal its fragment's index in the list above (0 to 3); false
            // jumps without animation.
            binding.vp.setCurrentItem(item.getOrder(), false);
            return true;
        });
    }
}

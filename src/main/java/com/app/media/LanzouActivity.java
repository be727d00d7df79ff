/*
 * Shows one AppListFragment page per entry of FirstActivity.lanzou in a ViewPager2, with a
 * TabLayout linked to it. initActivity styles the system bars, wires the back button and rounds
 * the two cards, then calls initData last to build the pages and their tab titles. Each entry's
 * looked-up value serves as both the page's label and its item list.
 */
package com.app.media;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.lsjrjknb.adapter.ViewPager2Adapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityLanzouBinding;
import com.app.applist.fragment.AppListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.RefreshListener;
import listener.BackButtonClickListener;
import util.AppUtils;

public class LanzouActivity extends BaseActivity<ActivityLanzouBinding> {
    private ViewPager2Adapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private void initData() {
        // Fragments and titles are appended in the same loop, so index i of each list refers to
        // the same entry.
        for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
            // The Gson round trip turns whatever object the entry stores into a typed ArrayList of
            // HashMaps for the fragment.
            mFragments.add(new AppListFragment(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("",91))), i, new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("",91))), new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType())));
            titles.add(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("",91))));
        }
        mAdapter = new ViewPager2Adapter(context, mFragments);
        binding.viewpager.setAdapter(mAdapter);
        // The limit equals the page count, so every page stays created while swiping.
        binding.viewpager.setOffscreenPageLimit(mFragments.size());
        new TabLayoutMediator(binding.tabs, binding.viewpager, new RefreshListener(0, LanzouActivity.this)).attach();
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void updateTabTitle(TabLayout.Tab tab, int position) {
        // Relies on titles holding one entry per page; a position past its size throws.
        tab.setText(titles.get(position));
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String stringDecrypt(String value, int key) {
        try {
            // Two characters make one byte, so a trailing odd character is ignored.
            int length = value.length() / 2;
            char[] chars = value.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                bytes[i] = (byte) (("".indexOf(chars[index]) << 4) | "".indexOf(chars[index + 1]));
            }
            // For key 91, the seed is 91 ^ 0x52 = 9.
            byte seed = (byte) (key ^ 0x52);
            // Empty input leaves the array empty, so this throws and the catch returns an empty
            // string.
            byte current = (byte) (bytes[0] ^ 0x7B);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the previous decoded byte and the seed, so bytes must be
                // decoded in order.
                current = (byte) (current ^ bytes[i] ^ seed);
                bytes[i] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Entry points used by the listener classes.
    public static void dispatchBackButtonClicked(LanzouActivity activity, View view) {
        activity.onBackButtonClicked(view);
    }

    public static void dispatchUpdateTabTitle(LanzouActivity activity, TabLayout.Tab tab, int position) {
        activity.updateTabTitle(tab, position);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(LanzouActivity.this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.bar_lanzou);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        // Icons are dark unless uiMode is exactly night plus normal type.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        // Settings only take effect here, after all setters.
        immersionBar.init();
        binding.back.setOnClickListener(new BackButtonClickListener(LanzouActivity.this));
        // Two radii are 18 and two are 0, so only two corners of cardOne are rounded.
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        initData();
    }
}

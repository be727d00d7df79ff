/*
 * Builds a tabbed ViewPager2 with one SourceAppListFragment for each entry of the shared
 * FirstActivity.lanzou list. Each fragment gets a string list, its index and a list of maps read
 * from that entry, and the entry also gives the tab title. mFragments and titles are filled in the
 * same loop, so tab position i matches page i. The header text comes from FirstActivity.config,
 * and two cards open DownActivity and SearchAppActivity.
 */
package com.app.applist.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.media.DownActivity;
import com.app.media.FirstActivity;
import com.app.media.SearchAppActivity;
import com.app.lsjrjknb.adapter.ViewPager2Adapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentTwoBinding;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

public class TwoFragment extends BaseFragment<FragmentTwoBinding> {

    private ViewPager2Adapter mAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Does nothing because all setup happens in onInitView.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentTwoBinding binding, FragmentActivity activity) {
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 2))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 2))));
        AppUtils.setCornerRadius(context, binding.cardOne, 12, 12, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        try {
            for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
                // Serialising the untyped map value to JSON and parsing it back with a type token
                // turns it into a typed ArrayList<String>.
                ArrayList<String> urls = new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("", 2))), new StringListToken().getType());
                // The same JSON round trip turns another field of the entry into a list of maps
                // for the page.
                mFragments.add(new SourceAppListFragment(urls, i, new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("", 2))), new HashMapListToken().getType())));
                titles.add(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 2))));
            }
            mAdapter = new ViewPager2Adapter(this, mFragments);
            binding.viewpager.setAdapter(mAdapter);
            // The limit equals the page count, so every page stays alive once created. With an
            // empty lanzou the count is 0, which ViewPager2 rejects with IllegalArgumentException,
            // and the catch below handles it.
            binding.viewpager.setOffscreenPageLimit(mFragments.size());
            new TabLayoutMediator(binding.tabs, binding.viewpager, (tab, position) -> tab.setText(titles.get(position))).attach();
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        binding.iconCard.setOnClickListener(v -> startActivity(new Intent(context, DownActivity.class)));
        binding.searchCard.setOnClickListener(v -> startActivity(new Intent(context, SearchAppActivity.class)));
    }

    // Decodes a hex-encoded string that was obfuscated with a chained XOR.
    public static String stringDecrypt(String input, int key) {
        // Same decoding scheme as the other stringDecrypt methods, with the constants 58 and 89;
        // failures return an empty string.
        try {
            int len = input.length() / 2;
            char[] c_array = input.toCharArray();
            byte[] bytes = new byte[len];
            String outstr;
            for (int i = 0; i < len; i++) {
                int high = ("".indexOf(c_array[i * 2])) << 4;
                bytes[i] = (byte) ("".indexOf(c_array[i * 2 + 1]) | high);
            }
            byte k = (byte) (key ^ 58);
            byte a = (byte) (bytes[0] ^ 89);
            bytes[0] = a;
            for (int i = 1; i < len; i++) {
                a = (byte) (a ^ bytes[i] ^ k);
                bytes[i] = a;
            }
            outstr = new String(bytes, "");
            return outstr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

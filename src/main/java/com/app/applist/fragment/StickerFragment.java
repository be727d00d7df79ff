/*
 * Shows a keyword-filtered list of map items in a two-column staggered grid, fetched in pages of
 * 100 by offset. Pull-to-refresh resets the offset, parses a new list into listmap and installs a
 * fresh adapter and layout manager. Load-more advances the offset, appends the page to the same
 * listmap and tells the existing adapter which range was inserted, so a refresh has to install an
 * adapter first. lazyLoad starts the first refresh, and request URLs and parameters are built from
 * stringDecrypt results.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.StickerAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentWallBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import util.RequestCallback;

public class StickerFragment extends BaseFragment<FragmentWallBinding> {

    private String keyword;
    /**
     * Start index of the most recently requested page; load-more adds 100 before requesting and
     * takes it back on failure, so a retry asks for the same page.
     */
    private int offset = 0;

    public StickerFragment() {
        this(null);
    }

    public StickerFragment(String keyword) {
        this.keyword = keyword;
    }

    /**
     * List held by the current adapter; load-more appends to it in place, so the adapter sees new
     * items without being replaced.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Last page parsed by load-more, kept so its size can give the inserted range.
     */
    private ArrayList<HashMap<String, Object>> pageItems = new ArrayList<>();

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener registered in onInitView, so that method must
        // have run first.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding, FragmentActivity activity) {
        // A cache this large keeps item views bound once created instead of rebinding them while
        // scrolling.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> refreshList(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMoreList(binding, refreshLayout));
    }

    private void refreshList(FragmentWallBinding binding, RefreshLayout refreshLayout) {
        offset = 0;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = stringDecrypt("", 58) + offset + stringDecrypt("", 58) + keyword;
        httpRequest.addParam(stringDecrypt("", 58), stringDecrypt("", 58));
        httpRequest.enqueue(new RequestCallback(1) {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onSuccess(int responseCode, Object body) {
                String response = (String) body;
                // The refresh indicator is stopped as successful before parsing, so it also stops
                // when the body cannot be parsed.
                binding.srl.finishRefresh(true);
                try {
                    listmap = new Gson().fromJson(response, new WallListToken().getType());
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    StickerAdapter listAdapter = new StickerAdapter(listmap);
                    listAdapter.setOnItemClickListener((view, item, position) -> {
                    });
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    binding.rv.addOnScrollListener(new ShowOrHideScrollListener(layoutManager));
                    binding.rv.setLayoutManager(layoutManager);
                    binding.rv.setItemAnimator(new DefaultItemAnimator());
                    binding.rv.setAdapter(listAdapter);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                binding.srl.finishRefresh(false);
            }
        });
    }

    private void loadMoreList(FragmentWallBinding binding, RefreshLayout refreshLayout) {
        offset += 100;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = stringDecrypt("", 58) + offset + stringDecrypt("", 58) + keyword;
        httpRequest.addParam(stringDecrypt("", 58), stringDecrypt("", 58));
        httpRequest.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int responseCode, Object body) {
                String response = (String) body;
                binding.srl.finishLoadMore(true);
                try {
                    // pageItems is replaced by the parsed page.
                    pageItems = new Gson().fromJson(response, new ListMapToken().getType());
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    // The page is appended before the adapter check, so when no adapter exists the
                    // items are added to listmap but no change is announced.
                    listmap.addAll(pageItems);
                    Objects.requireNonNull(binding.rv.getAdapter());
                    // Example: listmap had 100 items and the page has 40, so after the append the
                    // size is 140 and the insert starts at 140 - 40 = 100 with a count of 40.
                    binding.rv.getAdapter().notifyItemRangeInserted(listmap.size() - pageItems.size(), pageItems.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Restores the offset, for example from 200 back to 100, so a failed page is
                // requested again next time.
                offset -= 100;
                binding.srl.finishLoadMore(false);
            }
        });
    }

    // Decodes a hex-encoded string that was obfuscated with a chained XOR.
    public static String stringDecrypt(String input, int key) {
        // Each output byte is built from two input characters, high nibble first, taken as the
        // positions of those characters in a lookup string; an odd trailing character is ignored.
        try {
            int len = input.length() / 2;
            char[] c_array = input.toCharArray();
            byte[] bytes = new byte[len];
            String outstr;
            for (int i = 0; i < len; i++) {
                int high = ("".indexOf(c_array[i * 2])) << 4;
                bytes[i] = (byte) ("".indexOf(c_array[i * 2 + 1]) | high);
            }
            // k mixes the caller's key with a fixed constant, and the first byte is XORed with a
            // second constant.
            byte k = (byte) (key ^ 66);
            byte a = (byte) (bytes[0] ^ 60);
            bytes[0] = a;
            // Every later byte is XORed with the previously decoded byte and k, so bytes must be
            // decoded strictly left to right.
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

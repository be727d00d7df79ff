/*
 * Shows a two-column, pull-to-refresh grid of entries scraped from an HTML page fetched for a
 * search query. lazyLoad starts a refresh, the refresh listener calls resetAndReload, and that
 * loads a URL in the HtmlWebView. The page's HTML then comes back through the callback into
 * bindResult. bindResult cuts the HTML into items at text markers, turns each item into a map of
 * three fields, and installs a fresh adapter. onInitView must run before lazyLoad, because it
 * creates webView and registers the listener and callback.
 */
package com.app.applist.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.HcWallAdapter;
import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentWallBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.AppUtils;
import web.HtmlWebView;

public class HcWallFragment extends BaseFragment<FragmentWallBinding> {

    /**
     * Created in onInitView and reused for every load; its callback is the only path into
     * bindResult.
     */
    private HtmlWebView webView;
    private String query;
    /**
     * Holds the entries of the latest load only; it is cleared before each parse and handed
     * directly to the new adapter.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Put into the URL and reset to 1 on every refresh.
     */
    private int page = 1;

    /**
     * Passes a null query; string concatenation then puts the text "null" into the URL.
     */
    public HcWallFragment() {
        this(null);
    }

    public HcWallFragment(String query) {
        this.query = query;
    }


    @Override
    public void lazyLoad() {
        // autoRefresh fires the listener registered in onInitView, which performs the actual load.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding, FragmentActivity activity) {
        webView = new HtmlWebView(context);
        // Keeps up to 9999 off-screen item views cached, which avoids rebinding while scrolling at
        // the cost of memory.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> {
            resetAndReload(refreshLayout);
        });
        // Headers and response code are ignored; only the HTML reaches bindResult, and its result
        // is returned to the callback.
        webView.setHtmlCallback((headers, responseCode, html) -> bindResult(binding, html));
    }

    private void resetAndReload(RefreshLayout refreshLayout) {
        page = 1;
        // The URL is three constant pieces with the query and page between them; for query "cats"
        // it reads piece one, "cats", piece two, "1", piece three.
        webView.loadUrl(stringDecrypt("", 103) + query + stringDecrypt("", 103) + page + stringDecrypt("", 103));
    }

    private static void handleGridItemClick(View view, HashMap item, int position) {
    }

    private boolean bindResult(FragmentWallBinding binding, String html) {
        // TextUtils.isEmpty covers both null and "", and either one marks the refresh as failed
        // and leaves the current grid untouched.
        if (TextUtils.isEmpty(html)) {
            binding.srl.finishRefresh(false);
        } else {
            // Success is signalled before parsing, so the refresh spinner stops even if parsing
            // throws.
            binding.srl.finishRefresh(true);
            try {
                listmap.clear();
                // Takes the text between a start marker and the end argument and splits it into
                // item chunks; each chunk then yields three fields, each taken between its own
                // pair of markers.
                String[] items = AppUtils.between(html, stringDecrypt("", 103), "").split(stringDecrypt("", 103));
                if (!(items.length == 0)) {
                    for (String item : items) {
                        HashMap<String, Object> wallpaper = new HashMap<>();
                        wallpaper.put(stringDecrypt("", 103), AppUtils.between(item, stringDecrypt("", 103), stringDecrypt("", 103)));
                        wallpaper.put(stringDecrypt("", 103), AppUtils.between(item, stringDecrypt("", 103), stringDecrypt("", 103)));
                        wallpaper.put(stringDecrypt("", 103), AppUtils.between(item, stringDecrypt("", 103), stringDecrypt("", 103)));
                        listmap.add(wallpaper);
                    }
                }

                // Each load builds a new adapter and layout manager rather than updating the old
                // ones, and animates the change with AutoTransition. GAP_HANDLING_NONE stops the
                // staggered grid from moving items to fill gaps.
                TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                BaseAdapter adapter = new HcWallAdapter(listmap);
                adapter.setOnItemClickListener((view, item, position) -> handleGridItemClick(view, item, position));
                StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                layout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                binding.rv.setLayoutManager(layout);
                binding.rv.setItemAnimator(new DefaultItemAnimator());
                binding.rv.setAdapter(adapter);
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Returns true whether or not the HTML was empty or parsing was cut short by a caught
        // exception.
        return true;
    }

    /**
     * Uses the same two-step scheme as FourFragment.stringDecrypt, but with its own constants: pwd
     * is key XOR 0x27, which gives 0x40 for key 103, and the first byte is XORed with 0x6c.
     */
    public static String stringDecrypt(String input, int key) {
        try {
            String decrypted = "";
            int newStrLen = input.length() / 2;
            char[] newStrChars = input.toCharArray();
            byte[] newStrBytesRawData = new byte[newStrLen];
            for (int i = 0; i < newStrLen; ++i) {
                int offset = 2 * i;
                int trueVal1 = "".indexOf(newStrChars[offset]) << 4;
                int trueVal2 = "".indexOf(newStrChars[offset + 1]);
                newStrBytesRawData[i] = (byte) (trueVal1 | trueVal2);
            }

            // 做异或计算
            byte pwd = (byte) (key ^ 0x27);
            byte prePwd = (byte) (newStrBytesRawData[0] ^ 0x6c);
            newStrBytesRawData[0] = prePwd;
            for (int i = 1; i < newStrLen; ++i) {
                prePwd = (byte) (newStrBytesRawData[i] ^ pwd ^ prePwd);
                newStrBytesRawData[i] = prePwd;
            }

            decrypted = new String(newStrBytesRawData, "");
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static forwarders to the private refresh, data and item-click handlers, so outside code can
     * drive them with the same effects.
     */
    public static void onRefreshRequested(HcWallFragment fragment, SmartRefreshLayout refreshLayout) {
        fragment.resetAndReload(refreshLayout);
    }

    public static boolean onDataLoaded(HcWallFragment fragment, FragmentWallBinding binding, String html) {
        return fragment.bindResult(binding, html);
    }

    public static void onGridItemClick(View view, HashMap item, int position) {
        handleGridItemClick(view, item, position);
    }
}

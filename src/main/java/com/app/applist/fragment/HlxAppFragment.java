/*
 * Pages through search results. lazyLoad's autoRefresh fires the refresh listener, which loads
 * page 1 and replaces the rows; load-more asks for the page after the last one requested and
 * appends its rows. The url, listName and createAdapter hooks are the only parts HlxSqAppFragment
 * overrides, so the paging and parsing here serve both classes.
 */
package com.app.applist.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentVxatAppBinding;
import com.app.lsjrjknb.adapter.HlxAppAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;

import util.RequestCallback;

// The apps a search finds, page by page; HlxSqAppFragment lists the posts the same way.
public class HlxAppFragment extends BaseFragment<FragmentVxatAppBinding> {
    final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    final String keyword;
    /**
     * Last page requested; it is set before each request is sent.
     */
    private int page = 1;

    public HlxAppFragment() {
        this(null);
    }

    public HlxAppFragment(String keyword) {
        this.keyword = keyword;
    }

    // The address of a page of results, the name of their list in the response, and the adapter that shows them
    String url(int page) {
        return HlxAppAdapter.stringDecrypt("", 26) + keyword + HlxAppAdapter.stringDecrypt("", 26) + page;
    }

    String listName() {
        return HlxAppAdapter.stringDecrypt("", 26);
    }

    BaseAdapter createAdapter() {
        return new HlxAppAdapter(listmap);
    }

    @Override
    public void lazyLoad() {
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentVxatAppBinding binding, FragmentActivity context) {
        // A large cache keeps rows that have scrolled off still bound, so they are not rebound
        // when they return.
        binding.rv.setItemViewCacheSize(9999);
        binding.rv.setAdapter(createAdapter());
        binding.srl.setOnRefreshListener(refreshLayout -> load(1));
        binding.srl.setOnLoadMoreListener(refreshLayout -> load(page + 1));
    }

    private void load(int page) {
        this.page = page;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = url(page);
        httpRequest.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int code, Object body) {
                // One callback serves both refresh and load-more, so both indicators are ended.
                // This happens before parsing, so a parse error still stops the spinner.
                binding.srl.finishRefresh(true);
                binding.srl.finishLoadMore(true);
                try {
                    // This page is load's own parameter, not the field, so a refresh replaces the
                    // rows and any later page appends to them.
                    if (page == 1) {
                        listmap.clear();
                    }
                    Gson gson = new Gson();
                    // The body is parsed to a map, the list under listName is serialized and
                    // parsed again into HashMap rows, and those rows are appended. A missing list
                    // becomes null, and the NullPointerException from addAll is caught.
                    listmap.addAll(gson.fromJson(gson.toJson(gson.fromJson((String) body, HashMap.class).get(listName())), new HashMapListToken().getType()));
                    // The whole list is redrawn, since page 1 replaces every row.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyDataSetChanged();
                } catch (JsonParseException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                binding.srl.finishRefresh(false);
                binding.srl.finishLoadMore(false);
            }
        });
    }
}

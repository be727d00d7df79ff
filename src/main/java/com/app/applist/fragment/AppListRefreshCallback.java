/*
 * Handles the reply to the list request that SourceAppListFragment posts after scraping its source
 * page. It ends the refresh, swaps the error layout for the list and parses the body. It appends
 * the fetched rows to the fragment's listmap, which already holds the pinned entries and folders,
 * and then attaches a new adapter.
 */
package com.app.applist.fragment;

import android.view.View;

import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.media.databinding.FragmentAppListBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import util.RequestCallback;
import handler.FolderItemClickListener;
import ui.RefreshFailedRunnable;

// Shows SourceAppListFragment's list when the refresh response arrives.
public final class AppListRefreshCallback extends RequestCallback {
    public final SourceAppListFragment fragment;

    public AppListRefreshCallback(SourceAppListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int code, Object body) {
        FragmentAppListBinding binding = fragment.binding;
        try {
            binding.srl.finishRefresh(true);
            binding.layout.setVisibility(View.GONE);
            binding.rv.setVisibility(View.VISIBLE);
            // A null body makes Gson return null, so the lookup below throws a
            // NullPointerException that is caught.
            fragment.map = new Gson().fromJson((String) body, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            // The list is serialized and parsed again to turn Gson's generic maps into HashMap
            // rows. A missing key gives null, toJson writes "null", parsing yields a null list and
            // addAll throws a caught NullPointerException.
            fragment.list = new Gson().fromJson(new Gson().toJson(fragment.map.get(AppListLoadCallback.decodeString("68292534"))),
                    new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());
            fragment.listmap.addAll(fragment.list);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        // Built even after a parse error, so the pinned entries and folders still show; every
        // response replaces the adapter with a fresh one.
        AppListAdapter adapter = new AppListAdapter(fragment.listmap);
        adapter.setOnItemClickListener(new FolderItemClickListener(this));
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void onFailure() {
        new RefreshFailedRunnable(fragment.binding).run();
    }
}

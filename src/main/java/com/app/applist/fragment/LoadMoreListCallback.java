/*
 * Parses a load-more reply. The body becomes a map, and the list under a fixed key is
 * round-tripped through Gson into HashMap rows. These rows are stored on AppListFragment and
 * appended to its listmap.
 */
package com.app.applist.fragment;

import com.app.media.databinding.FragmentAppListBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import util.RequestCallback;

// Appends AppListFragment's next page when the load-more response arrives.
public final class LoadMoreListCallback extends RequestCallback {
    public final AppListPage owner;

    public LoadMoreListCallback(AppListPage owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public void onResponse(int code, Object body) {
        AppListFragment fragment = owner.fragment;
        FragmentAppListBinding binding = owner.binding;
        try {
            // The indicator is ended as a success first; a parse error below ends it again as
            // failed.
            binding.srl.finishLoadMore(true);
            fragment.pageMap = new Gson().fromJson((String) body, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            fragment.pageItems = new Gson().fromJson(new Gson().toJson(fragment.pageMap.get(AppListLoadCallback.decodeString("68292534"))),
                    new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());
            fragment.listmap.addAll(fragment.pageItems);
            // Only the new rows are announced. With 20 rows after appending 10, the range starts
            // at 20 - 10 = 10 and covers 10 rows.
            Objects.requireNonNull(binding.rv.getAdapter())
                    .notifyItemRangeInserted(fragment.listmap.size() - fragment.pageItems.size(), fragment.pageItems.size());
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            binding.srl.finishLoadMore(false);
        }
    }

    @Override
    public void onFailure() {
        owner.binding.srl.finishLoadMore(false);
    }
}

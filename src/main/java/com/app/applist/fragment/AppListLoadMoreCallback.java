/*
 * Parses a load-more reply for the app list, pulls out the row array and appends those rows to the
 * fragment's listmap. It then tells the RecyclerView adapter which range was inserted. Results are
 * stored on the fragment, whose adapter must already be set on binding.rv before a reply arrives.
 * Each path ends the load-more indicator.
 */
package com.app.applist.fragment;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.media.databinding.FragmentAppListBinding;
import util.RequestCallback;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class AppListLoadMoreCallback extends RequestCallback {
    public final SourceAppListFragment fragment;
    public final FragmentAppListBinding binding;

    public AppListLoadMoreCallback(SourceAppListFragment fragment, FragmentAppListBinding binding) {
        super(1);
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onSuccess(int status, Object data){
        String json = (String) data;
        try {
            // The indicator is closed as successful before parsing; if parsing below throws, the
            // catch closes it again as failed.
            binding.srl.finishLoadMore(true);
            fragment.pageMap = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
            // Serializing the nested value and parsing it again turns Gson's generic objects into
            // typed rows. A missing field yields null, so addAll below throws NullPointerException
            // and lands in the catch.
            fragment.pageItems = new Gson().fromJson(new Gson().toJson(fragment.pageMap.get(decodeKey())), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
            TransitionManager.beginDelayedTransition(binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
            fragment.listmap.addAll(fragment.pageItems);
            // Rows go in at the old end: with 20 rows shown and 10 new, the size becomes 30 and
            // the range is start 20, count 10.
            Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(fragment.listmap.size() - fragment.pageItems.size(), fragment.pageItems.size());
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            binding.srl.finishLoadMore(false);
        }
    }

    @Override
    public final void onFailure(){
        this.binding.srl.finishLoadMore(false);
    }

    // Decodes the hex-encoded, XOR-chained name of the list field in the response.
    public static String decodeKey(){
        try {
            char[] cencrypt = "".toCharArray();
            byte[] mi = new byte[4];
            for (int i = 0; i < mi.length; i++)
                mi[i] = (byte) ("".indexOf(cencrypt[i * 2]) << 4 | "".indexOf(cencrypt[i * 2 + 1]));
            int len = mi.length;
            mi[0] = (byte) (mi[0] ^ 0x5B);
            for (int i = 0; i < len - 1; i++) {
                // Each byte is unmasked with the previous, already decoded byte, so the loop must
                // run left to right.
                mi[i + 1] = (byte) (mi[i + 1] ^ mi[i] ^ 0x12);
            }
            return new String(mi, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

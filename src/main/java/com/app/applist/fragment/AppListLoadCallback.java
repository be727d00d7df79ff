/*
 * Handles the reply to an app-list request through the AppListPage it was built with, which
 * supplies the fragment and view binding. On failure it posts a refresh-failed runnable to the UI
 * thread. On success it ends the refresh, hides the placeholder layout, shows the list, parses the
 * JSON reply into the fragment's map and appends one entry of that map, as a list of maps, to
 * listmap.
 */
package com.app.applist.fragment;

import android.view.View;

import com.app.media.databinding.FragmentAppListBinding;

import util.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import ui.ShowListRunnable;
import ui.RefreshFailedRunnable;

public final class AppListLoadCallback extends RequestCallback {

    public final AppListPage owner;

    public AppListLoadCallback(AppListPage owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        final AppListFragment fragment = owner.fragment;
        fragment.context
                .runOnUiThread(new RefreshFailedRunnable(owner.binding));
    }

    @Override
    public final void onResult(int type, Object param) {
        String data = (String) param;
        final FragmentAppListBinding binding = owner.binding;
        final AppListFragment fragment = owner.fragment;

        try {
            binding.srl.finishRefresh(true);
            binding.layout.setVisibility(View.GONE);
            binding.rv.setVisibility(View.VISIBLE);
            fragment.map = new Gson().fromJson(data, new MapTypeToken().getType());
            // The nested value is written back to JSON and parsed again, which turns Gson's
            // generic result into the typed list.
            fragment.list = new Gson().fromJson(
                    new Gson().toJson(fragment.map.get(decodeString("68292534"))),
                    new MapListTypeToken().getType()
            );
            // addAll keeps earlier entries, so each successful load grows listmap.
            fragment.listmap.addAll(fragment.list);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        // This runs even when parsing threw, so the list shows whatever listmap already holds.
        fragment.context.runOnUiThread(new ShowListRunnable(this, binding));
    }

    /** Decodes a hex string whose bytes are chained together with XOR. */
    public static String decodeString(String s) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // indexOf returns -1 for anything but lowercase hex digits, and an odd-length
                // input drops its last character.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) 56;
            // The first byte is XORed with a fixed mask. Each later byte is XORed with the
            // previous decoded byte and the key.
            byte last = (byte) (bytes[0] ^ 0x1c);
            bytes[0] = last;
            for (int i = 1; i < length; i++) {
                last = (byte) (last ^ bytes[i] ^ key);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

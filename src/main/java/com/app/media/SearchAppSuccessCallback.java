/*
 * Handles a successful app search for SearchAppActivity. It logs, dismisses the shared loading
 * dialog, parses the JSON into map and replaces listmap with the array under a hex-encoded key. It
 * then builds an AppListAdapter and switches between the result list and the empty views based on
 * the item count. The click listener receives this callback and the search keyword. onFinish logs
 * and dismisses the dialog as well.
 */
package com.app.media;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.applist.base.BaseAdapter;
import com.google.gson.Gson;

import util.AppUtils;
import util.RequestCallback;
import handler.SearchItemClickListener;

public final class SearchAppSuccessCallback extends RequestCallback {

    public final AppSearch owner;

    public SearchAppSuccessCallback(AppSearch owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(int code, Object body) {
        final String json = (String) body;
        // The log tag and the message are both hex-encoded and decoded at runtime.
        Log.e(decodeHexXor("0613263d2f2e23"), decodeHexXor("a6552f587035674d3b564c36"));
        // The same static dialog is dismissed in onFinish, so either path closes it.
        AppUtils.loadingDialog.dismiss();
        final SearchAppActivity activity = owner.activity;
        // There is no try block here, unlike the Lanzou callbacks, so malformed JSON throws
        // JsonSyntaxException out of onResponse.
        activity.map = new Gson().fromJson(json, new RefreshMapTypeToken().getType());
        // listmap is replaced rather than appended to, so each search shows only its own results.
        activity.listmap = new Gson().fromJson(new Gson().toJson(activity.map.get(decodeHexXor("293e322b"))), new SearchAppListTypeToken().getType());
        // The transition starts before the new adapter is set, so the swap animates.
        TransitionManager.beginDelayedTransition(activity.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
        BaseAdapter adapter = new AppListAdapter(activity.listmap);
        // Zero items hides the refresh layout and shows the kong and netinfo views; one or more
        // items reverses this.
        if (adapter.getDataSize() < 1) {
            activity.binding.srl.setVisibility(View.GONE);
            activity.binding.kong.setVisibility(View.VISIBLE);
            activity.binding.netinfo.setVisibility(View.VISIBLE);
        } else {
            activity.binding.kong.setVisibility(View.GONE);
            activity.binding.netinfo.setVisibility(View.GONE);
            activity.binding.srl.setVisibility(View.VISIBLE);
        }
        // The click listener receives this callback and the keyword searched for.
        adapter.setOnItemClickListener(new SearchItemClickListener(this, owner.keyword));
        activity.binding.rv.setAdapter(adapter);
    }

    /**
     * 将十六进制字符串经链式XOR解码为UTF-8文本
     */
    public static String decodeHexXor(String hex) {
        try {
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];

            // 第一步：将16进制转换为字节数组
            for (int i = 0; i < length; i++) {
                // Each pair of lowercase hex digits becomes one byte through its position in the
                // digit string, so "0f" gives 0x0F.
                int highNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2));
                int lowNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2 + 1));
                bytes[i] = (byte) ((highNibble << 4) | lowNibble);
            }

            // 第二步：双重XOR解密
            byte key = 0x23;
            // The first byte has no predecessor in the chain and is XORed with its own constant.
            bytes[0] = (byte) (bytes[0] ^ 0x40);

            for (int i = 1; i < length; i++) {
                // The chain runs in place, so bytes[i - 1] already holds decoded output when byte
                // i is processed.
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            // 第三步：转换为UTF-8字符串
            return new String(bytes, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Decoding failures return an empty string rather than throwing.
            return "";
        }
    }

    @Override
    public final void onFinish() {
        // Logs under the same encoded tag with a different encoded message.
        Log.e(decodeHexXor("0613263d2f2e23"), decodeHexXor("a6552f5870356462367a7f32"));
        AppUtils.loadingDialog.dismiss();
    }
}

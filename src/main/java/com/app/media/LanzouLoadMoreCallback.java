/*
 * Handles a load-more response for LanzouFolderActivity's list. The JSON is parsed into pageMap,
 * the array under a key built by decodeFolderKey becomes pageItems, and those items are appended
 * to listmap with a slide-in transition and a range-insert notice to the adapter. Parse or null
 * failures end the load-more as unsuccessful, and onFinish ends it as unsuccessful as well.
 */
package com.app.media;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Objects;

import util.RequestCallback;

public final class LanzouLoadMoreCallback extends RequestCallback {

    public final FolderLoadMore owner;

    public LanzouLoadMoreCallback(FolderLoadMore owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(int code, Object body) {
        final String json = (String) body;
        final LanzouFolderActivity activity = owner.activity;
        try {
            // The load-more is marked successful before parsing, so the catch block has to call
            // finishLoadMore(false) again when parsing fails.
            activity.binding.srl.finishLoadMore(true);
            activity.pageMap = new Gson().fromJson(json, new FolderMapTypeToken().getType());
            // The nested value is sent back through JSON to get a typed list. A missing key
            // becomes JSON null, so pageItems is null and addAll throws a NullPointerException,
            // which is caught below.
            activity.pageItems = new Gson().fromJson(new Gson().toJson(activity.pageMap.get(decodeFolderKey())), new LanzouListTypeToken().getType());
            // The delayed transition is started before the data changes so that the inserted rows
            // animate in from the bottom.
            TransitionManager.beginDelayedTransition(activity.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
            activity.listmap.addAll(activity.pageItems);
            // The range starts at the new size minus the added count: with 20 old and 10 new items
            // the size is 30, so positions 20 to 29 are reported. requireNonNull throws when the
            // list has no adapter, and the catch below handles that.
            Objects.requireNonNull(activity.binding.rv.getAdapter())
                    .notifyItemRangeInserted(activity.listmap.size() - activity.pageItems.size(), activity.pageItems.size());
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            activity.binding.srl.finishLoadMore(false);
        }
    }

    @Override
    public final void onFinish() {
        // Here onFinish always reports the load-more as unsuccessful.
        owner.activity.binding.srl.finishLoadMore(false);
    }

    /**
     * 将内置的十六进制字符串经链式XOR解码为UTF-8文本
     */
    public static String decodeFolderKey() {
        try {
            String hex = "7d353928";
            // The eight hex digits give a four-byte array.
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];

            // 第一步：将16进制转换为字节数组
            for (int i = 0; i < length; i++) {
                int highNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2));
                int lowNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2 + 1));
                bytes[i] = (byte) ((highNibble << 4) | lowNibble);
            }

            // 第二步：双重XOR解密
            byte key = 0x24;
            // Only the first byte uses this constant; every later byte is chained to the byte
            // decoded before it.
            bytes[0] = (byte) (bytes[0] ^ 0x09);

            for (int i = 1; i < length; i++) {
                // The XOR uses the already-decoded previous byte together with the fixed key.
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            // 第三步：转换为UTF-8字符串
            return new String(bytes, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Failures return an empty string, which then becomes the map key looked up by
            // onResponse.
            return "";
        }
    }
}

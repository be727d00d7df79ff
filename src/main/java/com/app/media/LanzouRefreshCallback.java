/*
 * Handles a refresh response for LanzouFolderActivity. It ends the refresh as successful, parses
 * the JSON into map, turns the array under a hex-encoded key into list and appends it to listmap.
 * It then builds a new AppListAdapter over listmap with a FolderItemClickListener and sets it on
 * the list, whether or not parsing worked. onFinish ends the refresh as unsuccessful.
 */
package com.app.media;

import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.applist.base.BaseAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import util.RequestCallback;
import handler.FolderItemClickListener;

public final class LanzouRefreshCallback extends RequestCallback {

    public final FolderRefresh owner;

    public LanzouRefreshCallback(FolderRefresh owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(int code, Object body) {
        final String json = (String) body;
        final LanzouFolderActivity activity = owner.activity;
        try {
            activity.binding.srl.finishRefresh(true);
            activity.map = new Gson().fromJson(json, new DetailMapTypeToken().getType());
            // The nested value is serialized back to JSON and parsed again to get a typed list; a
            // missing key gives a null list, so addAll throws a NullPointerException that is
            // caught below.
            activity.list = new Gson().fromJson(new Gson().toJson(activity.map.get(decodeHexXor("6b414d5c"))), new ArrayListMapTypeToken().getType());
            // Items are appended to whatever listmap already holds.
            activity.listmap.addAll(activity.list);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        // This runs outside the try block, so the adapter is replaced even after a parse failure
        // and shows the current contents of listmap.
        BaseAdapter adapter = new AppListAdapter(activity.listmap);
        adapter.setOnItemClickListener(new FolderItemClickListener(this));
        activity.binding.rv.setAdapter(adapter);
    }

    @Override
    public final void onFinish() {
        owner.activity.binding.srl.finishRefresh(false);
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
                // Only lowercase hex digits are looked up here, and each pair forms one byte.
                int highNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2));
                int lowNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2 + 1));
                bytes[i] = (byte) ((highNibble << 4) | lowNibble);
            }

            // 第二步：双重XOR解密
            byte key = 0x50;
            bytes[0] = (byte) (bytes[0] ^ 0x1f);

            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the decoded byte before it and with the fixed key, so
                // decoding has to go from left to right.
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            // 第三步：转换为UTF-8字符串
            return new String(bytes, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Any error is logged, and an empty string is returned.
            return "";
        }
    }
}

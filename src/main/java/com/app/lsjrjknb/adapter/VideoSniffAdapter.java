/*
 * Binds rows for detected videos. A frame is extracted on a worker thread and set on the UI thread
 * through setImage and applyBitmap. The row also shows a name, a fixed content text and a
 * formatted size taken from the row map. Keys and texts come from this file's stringDecrypt.
 */
package com.app.lsjrjknb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemVideoSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import util.AppUtils;

public class VideoSniffAdapter
        extends BaseAdapter {
    public VideoSniffAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemVideoSniffBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position is its own view type.
        return position;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        final ItemVideoSniffBinding binding = (ItemVideoSniffBinding) viewBinding;

        // The thumbnail is extracted off the UI thread
        Executors.newCachedThreadPool().execute(() -> {
            final Bitmap bitmap = AppUtils.getVideoThumbnail(String.valueOf(item.get(stringDecrypt("", 30))));
            ((Activity) this.context).runOnUiThread(() -> setImage(binding, bitmap));
        });

        // A missing name key shows "null" through String.valueOf.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 30))));
        binding.content.setText(stringDecrypt("", 30));
        // One substring is replaced in the size value before parsing, and the result is rounded to
        // a long. For example, "2048.5" becomes 2049. A value that is not numeric throws
        // NumberFormatException.
        binding.size.setText(
                AppUtils.formatFileSize(
                        Math.round(
                                Double.parseDouble(
                                        String.valueOf(item.get(stringDecrypt("", 30))).replace(stringDecrypt("", 30), stringDecrypt("", 30))))));
    }

    private static void applyBitmap(ItemVideoSniffBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }

    // Decodes a hex string and undoes the chained XOR keyed by the seed
    public static String stringDecrypt(String data, int seed) {
        try {
            int byteLength = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 |
                        "".indexOf(chars[i * 2 + 1]));
            }

            // Seed 30 (0x1E) XOR 0x22 gives key 0x3C, and the first byte uses the fixed 0x6E.
            byte key = (byte) (seed ^ 0x22);
            byte buffer = (byte) (bytes[0] ^ 0x6E);
            bytes[0] = buffer;
            // Chained: each output byte depends on the one before it.
            for (int j = 1; j < byteLength; j++) {
                buffer = (byte) (buffer ^ bytes[j] ^ key);
                bytes[j] = buffer;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Failures are logged and turned into an empty string.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Public static wrapper over applyBitmap, called from the UI-thread lambda in onBindView.
     */
    public static void setImage(ItemVideoSniffBinding binding, Bitmap bitmap) {
        applyBitmap(binding, bitmap);
    }
}

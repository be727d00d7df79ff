/*
 * Binds image rows that load a sticker picture with Glide. The URL is a fixed prefix joined to a
 * value from the row map, and the decode size comes from two numeric map values. Keys and the
 * prefix come from this file's own stringDecrypt, whose key constants differ from the other
 * adapters' copies.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemImageBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class StickerAdapter
        extends BaseAdapter {
    public StickerAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position is its own view type, as in the sibling adapters.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemImageBinding binding = (ItemImageBinding) viewBinding;
        // Width and height are parsed as doubles and rounded, so "120.4" requests 120 pixels.
        // Math.round returns a long, which is cast to int. A value that is not numeric throws
        // NumberFormatException.
        Glide.with(this.context)
                .load(stringDecrypt("", 82)
                        .concat(String.valueOf(item.get(stringDecrypt("", 82)))))
                .centerCrop()
                .override(
                        (int) Math.round(
                                Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 82))))),
                        (int) Math.round(
                                Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 82))))))
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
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

            // Seed 82 (0x52) XOR 0x70 gives key 0x22, while the first byte is XORed with the fixed
            // 0x6B instead.
            byte key = (byte) (seed ^ 0x70);
            byte buffer = (byte) (bytes[0] ^ 0x6B);
            bytes[0] = buffer;
            // Each decoded byte feeds the next step, so one corrupt input byte changes every byte
            // after it.
            for (int j = 1; j < byteLength; j++) {
                buffer = (byte) (buffer ^ bytes[j] ^ key);
                bytes[j] = buffer;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Failures are logged and swallowed, and callers receive an empty string.
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Binds task rows. An image is loaded with Glide from a map value, and two labels are filled from
 * the same map. Keys come from this file's stringDecrypt, which uses its own key constants.
 */
package com.app.lsjrjknb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemTaskBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class TaskAdapter
        extends BaseAdapter {
    public TaskAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemTaskBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position reports its own view type.
        return position;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemTaskBinding binding = (ItemTaskBinding) viewBinding;
        // No override is set, so Glide sizes the image to the target view. centerCrop fills the
        // view, and IMMEDIATE queues the load ahead of lower-priority requests.
        Glide.with(this.context)
                .load(String.valueOf(item.get(stringDecrypt("", 86))))
                .centerCrop()
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        // A missing key shows "null", since String.valueOf turns null into that text.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 86))));
        binding.content.setText(String.valueOf(item.get(stringDecrypt("", 86))));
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

            // Seed 86 (0x56) XOR 0x53 gives key 0x05, and the first byte uses the fixed 0x38.
            byte key = (byte) (seed ^ 0x53);
            byte buffer = (byte) (bytes[0] ^ 0x38);
            bytes[0] = buffer;
            // Each step XORs with the previous decoded byte, so bytes must be restored in order.
            for (int j = 1; j < byteLength; j++) {
                buffer = (byte) (buffer ^ bytes[j] ^ key);
                bytes[j] = buffer;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Errors are printed and an empty string is returned rather than rethrown.
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Binds switch-list rows. It fills a name and a content label from the row map and colours the
 * card and both labels from the current theme. setSelection records a position in selected and
 * forces every row to rebind.
 */
package com.app.lsjrjknb.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.R;
import com.app.media.databinding.ItemSwitchListBinding;

import java.util.ArrayList;
import java.util.HashMap;

import theme.ThemeColors;

public class SwitchListAdapter
        extends BaseAdapter {
    /**
     * Selected position, starting at the first row; it is written by setSelection.
     */
    private int selected = 0;

    public SwitchListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemSwitchListBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        return position;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemSwitchListBinding binding = (ItemSwitchListBinding) viewBinding;
        // Both labels read the map by key. A missing key shows "null" because String.valueOf turns
        // null into that word.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 100))));
        binding.content.setText(String.valueOf(item.get(stringDecrypt("", 100))));

        // Colors come from theme attributes, with a fallback color resource
        binding.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, R.attr.switchCardColor, R.color.switch_card));

        // Name and content use the same attribute and fallback, so a theme change recolours both
        // labels together.
        binding.name.setTextColor(ThemeColors.getColor(context, R.attr.switchTextColor, R.color.switch_text));
        binding.content.setTextColor(ThemeColors.getColor(context, R.attr.switchTextColor, R.color.switch_text));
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

            // Seed 100 (0x64) XOR 0x30 gives key 0x54, and the first byte uses the fixed 0x7A.
            byte key = (byte) (seed ^ 0x30);
            byte buffer = (byte) (bytes[0] ^ 0x7A);
            bytes[0] = buffer;
            // Chained XOR: each byte is undone with the previous decoded byte and the key, so
            // order matters.
            for (int j = 1; j < byteLength; j++) {
                buffer = (byte) (buffer ^ bytes[j] ^ key);
                bytes[j] = buffer;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // On any exception the trace is printed and an empty string comes back.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * notifyDataSetChanged rebinds every row rather than only the old and new selection, which is
     * what the lint suppression covers.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }
}

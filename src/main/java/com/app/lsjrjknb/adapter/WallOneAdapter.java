/*
 * Shows a wallpaper grid in which each row is a map, loading the image address stored under one
 * key into the row's image view with Glide, center-cropped. The public constructor takes that key
 * from WallFragment, and subclasses in this package pass their own fragment's key through the
 * package-private constructor.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.fragment.WallFragment;
import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemImageBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

// A wallpaper grid: each row's image, read under the key its fragment names.
public class WallOneAdapter extends BaseAdapter {
    /**
     * The map key that holds the row's image address; it is fixed for the adapter's lifetime.
     */
    private final String key;

    public WallOneAdapter(ArrayList<HashMap<String, Object>> data) {
        this(data, WallFragment.stringDecrypt("", 82));
    }

    WallOneAdapter(ArrayList<HashMap<String, Object>> data, String key) {
        super(data);
        this.key = key;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position gets its own view type, so rows are never recycled into other positions.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        // String.valueOf turns a missing value into the text "null" instead of throwing.
        Glide.with(this.context).load(String.valueOf(item.get(key))).centerCrop().into(((ItemImageBinding) viewBinding).image);
    }
}

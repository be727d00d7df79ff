package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.fragment.WallFragment;
import com.app.lsjrjknb.base.BaseAdapter;
import com.app.media.databinding.ItemImageBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

// A wallpaper grid: each row's image, read under the key its fragment names.
public class WallOneAdapter extends BaseAdapter<HashMap<String, Object>> {
    private final String key;

    public WallOneAdapter(ArrayList<HashMap<String, Object>> _data) {
        this(_data, WallFragment.stringDecrypt("", 82));
    }

    WallOneAdapter(ArrayList<HashMap<String, Object>> _data, String key) {
        super(_data);
        this.key = key;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        return position;
    }

    @Override
    public void onBindView(ViewBinding _viewBinding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        Glide.with(this.context).load(String.valueOf(_data.get(key))).centerCrop().into(((ItemImageBinding) _viewBinding).image);
    }
}

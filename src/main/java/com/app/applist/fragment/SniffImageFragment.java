package com.app.applist.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentVxatAppBinding;
import com.app.lsjrjknb.adapter.ImageSniffAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// The images SniffWebFragment's page loads; SniffVideoFragment and SniffAudioFragment list its videos and audio.
public class SniffImageFragment extends BaseFragment<FragmentVxatAppBinding> {
    final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    BaseAdapter adapter = new ImageSniffAdapter(listmap);

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentVxatAppBinding binding, FragmentActivity context) {
        binding.srl.setEnableRefresh(false);
        binding.rv.setAdapter(adapter);
    }

    // Adds a resource of the page: its address and size, under the names the sniff adapters read.
    public void add(String url, int size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageSniffAdapter.stringDecrypt("", 39), url);
        map.put(ImageSniffAdapter.stringDecrypt("", 39), size);
        listmap.add(map);
        adapter.notifyItemInserted(listmap.size() - 1);
    }
}

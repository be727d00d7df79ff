package com.app.lsjrjknb.adapter;

import com.app.applist.fragment.HcWallFragment;

import java.util.ArrayList;
import java.util.HashMap;

// The wallpaper grid of HcWallFragment, whose rows it reads from the page.
public class HcWallAdapter extends WallOneAdapter {
    public HcWallAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data, HcWallFragment.stringDecrypt("", 103));
    }
}

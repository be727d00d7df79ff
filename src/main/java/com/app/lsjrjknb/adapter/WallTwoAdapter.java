package com.app.lsjrjknb.adapter;

import java.util.ArrayList;
import java.util.HashMap;

// The two-column wallpaper grid of WallFragment.
public class WallTwoAdapter extends WallOneAdapter {
    public WallTwoAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
}

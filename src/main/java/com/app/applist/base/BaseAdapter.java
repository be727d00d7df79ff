/*
 * Narrows the media BaseAdapter to rows of string-keyed maps. It adds a click listener type that
 * takes the position and then the view, and wraps it in the parent's three-argument listener,
 * which drops the item.
 */
package com.app.applist.base;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAdapter extends com.app.media.base.BaseAdapter<HashMap<String, Object>> {
    public BaseAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    public interface OnPositionClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnPositionClickListener listener) {
        setOnItemClickListener((view, item, position) -> listener.onItemClick(position, view));
    }
}

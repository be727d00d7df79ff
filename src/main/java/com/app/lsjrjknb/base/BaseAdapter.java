package com.app.lsjrjknb.base;

import java.util.ArrayList;
import java.util.HashMap;

// The adapters' rows are maps: T only names that type for the subclasses.
public abstract class BaseAdapter<T extends HashMap<String, Object>> extends com.app.applist.base.BaseAdapter {
    public BaseAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
}

/*
 * Reuses HlxAppFragment's paging, refresh and parsing unchanged. It overrides only the three
 * hooks: the page address built from the keyword and page number, the list key in the reply, and
 * the adapter.
 */
package com.app.applist.fragment;

import com.app.applist.base.BaseAdapter;
import com.app.lsjrjknb.adapter.HlxSqAppAdapter;

// The posts a search finds, page by page.
public class HlxSqAppFragment extends HlxAppFragment {
    public HlxSqAppFragment() {
        this(null);
    }

    public HlxSqAppFragment(String keyword) {
        super(keyword);
    }

    @Override
    String url(int page) {
        return HlxSqAppAdapter.stringDecrypt("", 71) + keyword + HlxSqAppAdapter.stringDecrypt("", 71) + page;
    }

    @Override
    String listName() {
        return HlxSqAppAdapter.stringDecrypt("", 71);
    }

    @Override
    BaseAdapter createAdapter() {
        return new HlxSqAppAdapter(listmap);
    }
}

/*
 * Reuses SniffImageFragment whole; the constructor swaps in a video adapter before onInitView
 * attaches it.
 */
package com.app.applist.fragment;

import com.app.lsjrjknb.adapter.VideoSniffAdapter;

// The videos SniffWebFragment's page loads.
public class SniffVideoFragment extends SniffImageFragment {
    public SniffVideoFragment() {
        adapter = new VideoSniffAdapter(listmap);
    }
}

/*
 * Reuses SniffImageFragment whole; the constructor swaps in an audio adapter before onInitView
 * attaches it.
 */
package com.app.applist.fragment;

import com.app.lsjrjknb.adapter.AudioSniffAdapter;

// The audio SniffWebFragment's page loads.
public class SniffAudioFragment extends SniffImageFragment {
    public SniffAudioFragment() {
        adapter = new AudioSniffAdapter(listmap);
    }
}

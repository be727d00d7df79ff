package com.app.applist.fragment;

// MusicOneFragment's list callback: carries the fragment to MusicPlayCallback.
public class SongList {
    public final MusicOneFragment fragment;

    public SongList(MusicOneFragment fragment) {
        this.fragment = fragment;
    }
}

package com.app.applist.fragment;

// Named after the compiler's class of MusicOneFragment's list callback: carries the fragment to MusicPlayCallback.
public class MusicOneFragment$4 {
    public final MusicOneFragment fragment;

    public MusicOneFragment$4(MusicOneFragment fragment) {
        this.fragment = fragment;
    }
}

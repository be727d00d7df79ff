package com.app.media;

// AtlasActivity's POST callback: carries the activity to its item tasks and button.
public class AtlasPostSearch {
    public final AtlasActivity activity;

    public AtlasPostSearch(AtlasActivity activity) {
        this.activity = activity;
    }
}

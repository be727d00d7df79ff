package com.app.media;

// AtlasActivity's GET callback: carries the activity to its item tasks and button.
public class AtlasGetSearch {
    public final AtlasActivity activity;

    public AtlasGetSearch(AtlasActivity activity) {
        this.activity = activity;
    }
}

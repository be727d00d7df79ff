package com.app.media;

// Named after the compiler's class of AtlasActivity's POST callback: carries the activity to its item tasks and button.
public class AtlasActivity$3 {
    public final AtlasActivity activity;

    public AtlasActivity$3(AtlasActivity activity) {
        this.activity = activity;
    }
}

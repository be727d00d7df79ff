package com.app.media;

// Named after the compiler's class of AtlasActivity's GET callback: carries the activity to its item tasks and button.
public class AtlasActivity$1 {
    public final AtlasActivity activity;

    public AtlasActivity$1(AtlasActivity activity) {
        this.activity = activity;
    }
}

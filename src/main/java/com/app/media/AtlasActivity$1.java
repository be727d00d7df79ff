package com.app.media;

// Named after the compiler's class of AtlasActivity's GET callback: carries the activity to its item tasks and button.
public class AtlasActivity$1 {
    public final AtlasActivity this$0;

    public AtlasActivity$1(AtlasActivity activity) {
        this.this$0 = activity;
    }
}

package com.app.media;

// Named after the compiler's class of LanzouFolderActivity's load-more callback: carries the activity to LanzouLoadMoreCallback.
public class LanzouFolderActivity$1 {
    public final LanzouFolderActivity activity;

    public LanzouFolderActivity$1(LanzouFolderActivity activity) {
        this.activity = activity;
    }
}

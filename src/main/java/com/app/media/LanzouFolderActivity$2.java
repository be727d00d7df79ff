package com.app.media;

// Named after the compiler's class of LanzouFolderActivity's refresh callback: carries the activity to LanzouRefreshCallback.
public class LanzouFolderActivity$2 {
    public final LanzouFolderActivity activity;

    public LanzouFolderActivity$2(LanzouFolderActivity activity) {
        this.activity = activity;
    }
}

package com.app.media;

// LanzouFolderActivity's refresh callback: carries the activity to LanzouRefreshCallback.
public class FolderRefresh {
    public final LanzouFolderActivity activity;

    public FolderRefresh(LanzouFolderActivity activity) {
        this.activity = activity;
    }
}

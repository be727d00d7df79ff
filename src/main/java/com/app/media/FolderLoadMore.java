package com.app.media;

// LanzouFolderActivity's load-more callback: carries the activity to LanzouLoadMoreCallback.
public class FolderLoadMore {
    public final LanzouFolderActivity activity;

    public FolderLoadMore(LanzouFolderActivity activity) {
        this.activity = activity;
    }
}

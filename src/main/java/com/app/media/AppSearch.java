package com.app.media;

// SearchAppActivity's search callback: the activity and the keyword searched for.
public class AppSearch {
    public final SearchAppActivity activity;
    public final String keyword;

    public AppSearch(SearchAppActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }
}

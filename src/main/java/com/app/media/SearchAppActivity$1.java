package com.app.media;

// Named after the compiler's class of SearchAppActivity's search callback: the activity and the keyword searched for.
public class SearchAppActivity$1 {
    public final SearchAppActivity activity;
    public final String keyword;

    public SearchAppActivity$1(SearchAppActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }
}

package com.app.media;

// Named after the compiler's class of SearchAppActivity's search callback: the activity and the keyword searched for.
public class SearchAppActivity$1 {
    public final SearchAppActivity this$0;
    public final String val$keyword;

    public SearchAppActivity$1(SearchAppActivity activity, String keyword) {
        this.this$0 = activity;
        this.val$keyword = keyword;
    }
}

package com.app.applist.fragment;

public class Network {

    public static class HttpRequest extends http.HttpRequest {
    }
}

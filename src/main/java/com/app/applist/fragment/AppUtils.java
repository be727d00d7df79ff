package com.app.applist.fragment;

public class AppUtils {

    public static class ClickCallback extends util.ClickCallback {

        public ClickCallback(int mode) {
            super(mode);
        }
    }

    public static class StringUtils {

        public static String extract(String text, String start, String end) {
            return util.AppUtils.between(text, start, end);
        }
    }
}

package util;

import android.net.Uri;

public class UrlUtils {

    public static String encode(String text) {
        return Uri.encode(text);
    }
}

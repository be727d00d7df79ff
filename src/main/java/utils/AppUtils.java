package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

import java.io.IOException;
import java.util.HashMap;

public class AppUtils extends util.AppUtils {

    public static void setCardInsets(Context context, MaterialCardView card, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(context, card, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setCorners(Context context, MaterialCardView card, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(context, card, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setRadius(Context context, MaterialCardView card, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(context, card, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static String getSubString(String text, String start, String end) {
        return between(text, start, end);
    }

    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static void showProgress(Context context) {
        showLoading(context);
    }

    public static void transitionViews(ViewGroup root, View from, View to) {
        animateSwitch(root, from, to);
    }

    // A frame of the video at the url, or null when it cannot be read.
    public static Bitmap getVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

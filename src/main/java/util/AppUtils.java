package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.TransitionManager;

import com.app.media.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.transition.MaterialContainerTransform;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class AppUtils {

    public static AlertDialog loadingDialog;

    // Rounds the card's corners: top left, top right, bottom right, bottom left, in dp.
    public static void setCornerRadius(Context context, MaterialCardView card, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        card.setShapeAppearanceModel(card.getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, dpToPx(context, topLeft))
                .setTopRightCorner(CornerFamily.ROUNDED, dpToPx(context, topRight))
                .setBottomRightCorner(CornerFamily.ROUNDED, dpToPx(context, bottomRight))
                .setBottomLeftCorner(CornerFamily.ROUNDED, dpToPx(context, bottomLeft))
                .build());
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // The text between the first start marker and the next end marker; a missing or empty start
    // marker reads from the beginning, a missing or empty end marker to the end.
    public static String between(String text, String start, String end) {
        int from = start.isEmpty() ? -1 : text.indexOf(start);
        from = from < 0 ? 0 : from + start.length();
        int to = end.isEmpty() ? -1 : text.indexOf(end, from);
        return text.substring(from, to < 0 ? text.length() : to);
    }

    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        int unit = (63 - Long.numberOfLeadingZeros(size)) / 10;
        return String.format(Locale.getDefault(), "%.2f%sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static void showLoading(Context context) {
        loadingDialog = new MaterialAlertDialogBuilder(context)
                .setView(View.inflate(context, R.layout.loading_dialog, null))
                .setCancelable(false)
                .create();
        loadingDialog.show();
    }

    // Morphs the visible view into the other one (the switch button or icon and the switch panel).
    public static void animateSwitch(ViewGroup root, View from, View to) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setStartView(from);
        transform.setEndView(to);
        transform.addTarget(to);
        transform.setScrimColor(Color.TRANSPARENT);
        TransitionManager.beginDelayedTransition(root, transform);
        from.setVisibility(View.INVISIBLE);
        to.setVisibility(View.VISIBLE);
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

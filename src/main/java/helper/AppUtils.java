package helper;

import android.content.Context;

import com.google.android.material.card.MaterialCardView;

public class AppUtils extends utils.AppUtils {

    public static void setRoundCorners(Context context, MaterialCardView card, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(context, card, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static String replaceText(String text, String target, String replacement) {
        return replace(text, target, replacement);
    }
}

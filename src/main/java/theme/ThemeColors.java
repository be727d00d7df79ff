package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

public class ThemeColors {

    // The theme's colour for the attribute, else the fallback colour resource.
    public static int getColor(Context context, int attr, int fallbackColor) {
        return MaterialColors.getColor(context, attr, ContextCompat.getColor(context, fallbackColor));
    }
}

package config;

import android.content.Context;
import android.content.pm.PackageManager;

public class ConfigLoader {

    // The installed version name of the app.
    public static String load(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}

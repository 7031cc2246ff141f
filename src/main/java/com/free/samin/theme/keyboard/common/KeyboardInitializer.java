package com.free.samin.theme.keyboard.common;

import android.app.Activity;
import android.os.Build;

import f4.AppState;

/**
 * Sets the device facts and saved choices that the screens read before anything is loaded.
 */
public class KeyboardInitializer {
    public static void initialize(Activity activity) {
        AppState.appFilesDir = activity.getFilesDir().getAbsolutePath();
        // Themes live under the app's files directory, as <files>/themes.
        AppState.themeBasePath = AppState.appFilesDir + "/themes";
        AppState.isNewApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        // English is used when no language has been saved.
        AppState.dictionaryName = activity.getSharedPreferences(AppState.prefsName, Activity.MODE_PRIVATE)
                .getString("language", "English");
    }
}

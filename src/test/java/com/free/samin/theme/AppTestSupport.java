/*
 * Gives the Robolectric tests a shared setup. context() returns the test application, and
 * setKeyboard sets what InputMethodManager and Settings.Secure report about this package's
 * keyboard. resetAppState empties the loaded words and reruns AppState.initSettings, and idle
 * drains the main looper.
 */
package com.free.samin.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import f4.AppState;

import java.util.ArrayList;
import java.util.List;

/** The host's part the tests share: the input-method state, and AppState as a new process has it. */
public final class AppTestSupport {
    public static final String IME_CLASS = "com.free.samin.theme.keyboard.SoftKeyboard";

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** This package's keyboard enabled and/or the default, as the system reports it. */
    public static void setKeyboard(boolean enabled, boolean isDefault) {
        Context context = context();
        // The id of this InputMethodInfo is the value that counts as "this package's keyboard" in
        // the default-input-method setting.
        InputMethodInfo ime = new InputMethodInfo(context.getPackageName(), IME_CLASS, "Keyboard", null);
        List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
        if (enabled) {
            list.add(ime);
        }
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(list);
        // When isDefault is false, the default points at another package's input method, so this
        // keyboard reads as enabled but not chosen.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? ime.getId() : "other.keyboard/.Ime");
    }

    /**
     * AppState is static and survives between tests, so clearing the words and the loaded flag and
     * then rerunning initSettings puts it back in the state a fresh process starts with.
     */
    public static void resetAppState() {
        AppState.englishWords.clear();
        AppState.dictionaryLoaded = false;
        AppState.initSettings(context());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

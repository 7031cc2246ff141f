package com.free.samin.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.free.samin.theme.R;

/**
 * Keyboard-setup gate: one button opens the system's input-method settings to enable this
 * keyboard, the other the input-method picker to make it the default. It finishes with RESULT_OK
 * once the window regains focus with both done.
 */
public class KeyboardSetupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_setup);
        findViewById(R.id.btnEnableKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.btnSelectKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // State is read through HomeActivity's static instance. With no HomeActivity alive, this
        // screen never finishes by itself.
        HomeActivity home = HomeActivity.instance;
        // Focus comes back when the settings screen or the picker closes, so the check reruns
        // after each step.
        if (hasFocus && home != null) {
            // Called before the two flags are read.
            home.checkKeyboardEnabled();
            if (home.isImeEnabled && home.isDefaultInputMethod) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}

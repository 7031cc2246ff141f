package com.free.samin.theme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.free.samin.theme.R;

/**
 * A text field to try the keyboard in.
 */
public class KeyboardTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no logic beyond the layout; its field is where the keyboard gets tried.
        setContentView(R.layout.activity_keyboard_test);
    }
}

/*
 * Rebuilds one list line per style on every edit of the input field, and once at start.
 * ThemeRegistry's two lists are read by the same index, so they must be filled together, as
 * loadThemes does. If loadThemes has not run, both lists are empty and nothing shows.
 */
package com.free.samin.theme.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.free.samin.theme.R;
import com.free.samin.theme.keyboard.common.ThemeRegistry;

/**
 * Shows the typed text in every fancy-text style, each with its name, following the typing.
 */
public class FancyTextActivity extends AppCompatActivity {
    ArrayAdapter<String> styledText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_text);
        styledText = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.fancyTextList)).setAdapter(styledText);
        EditText input = (EditText) findViewById(R.id.fancyInput);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showStyles(s.toString());
            }
        });
        // The first fill shows each style name with nothing after it, e.g. "Circled: ".
        showStyles("");
    }

    void showStyles(String text) {
        // The list is cleared first so each edit replaces the lines instead of adding to them; by
        // default every add notifies the list view.
        styledText.clear();
        for (int i = 0; i < ThemeRegistry.fancyList.size(); i++) {
            // Example with "Ab1" and the Fullwidth style: A and b become the style's first and
            // second letters and 1 stays, since convert only maps a to z in either case.
            styledText.add(ThemeRegistry.fontNames.get(i) + ": " + ThemeRegistry.convert(text, ThemeRegistry.fancyList.get(i)));
        }
    }
}

package com.free.samin.theme.keyboard.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the keyboard's own font (the "rob.ttf" asset).
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The asset is loaded on every construction, and a missing rob.ttf throws here.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "rob.ttf"));
    }
}

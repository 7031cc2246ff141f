package com.free.samin.theme.keyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling list of cells, built on the framework's Gallery AdapterView.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    /**
     * This is the only constructor, so the view can be created only with an AttributeSet, as
     * layout inflation does.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Feeds a row of font-name cells, building a new TextView per position and loading its typeface
 * from assets on every call.
 */
package b4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import f4.AppState;

import java.util.ArrayList;

/**
 * One cell a font name, drawn in that font; the cell at AppState.fontIndex is marked.
 */
@SuppressWarnings("deprecation")
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList names;

    public FontListAdapter(Context context, ArrayList names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        cell.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        // The padding is 24 raw pixels, not scaled by density.
        cell.setPadding(24, 0, 24, 0);
        cell.setText((String) names.get(position));
        // Position i must have a file in fontFileNames, which holds 33 entries, so a names list
        // longer than that throws at the extra positions; a missing asset makes createFromAsset
        // throw.
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), AppState.fontFileNames[position]));
        // The selection comes from the global AppState.fontIndex, so after it changes the list
        // needs notifyDataSetChanged to move the highlight.
        boolean selected = position == AppState.fontIndex;
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        // The selected cell gets white text on blue (red 48, green 110, blue 216); the others get
        // black on white.
        cell.setBackgroundColor(selected ? Color.rgb(0x30, 0x6E, 0xD8) : Color.WHITE);
        return cell;
    }
}

/*
 * Feeds a Gallery-style row of square colour swatches from an int array of colours, building a new
 * TextView for every position and ignoring convertView.
 */
package b4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * One cell a palette colour; cell 0 (value 0) opens the colour picker, so it shows a word instead.
 */
@SuppressWarnings("deprecation")
public class ColorListAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;

    public ColorListAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour as a boxed Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        // 48 dp is converted to pixels and truncated: 48 at density 1.5 gives 72 px, and at 2.625
        // gives 126 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new Gallery.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        // colors[0] is never drawn; the first cell always reads "Pick" on light grey.
        if (position == 0) {
            cell.setText("Pick");
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.LTGRAY);
        } else {
            cell.setBackgroundColor(colors[position]);
        }
        return cell;
    }
}

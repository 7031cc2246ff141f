// Stand-in for the colour-picker library (s3, t3), which no registry here serves: a dialog with a
// ColorWheelView and, if asked for, a field that shows the picked colour in hex and takes one typed
// in. OK hands the picked colour to the confirm listener, cancel to the negative one.
package t3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import s3.ColorSelectedListener;
import s3.ColorWheelView;

public class ColorPickerBuilder {
    private final AlertDialog.Builder dialog;
    private final ColorWheelView wheel;
    private final EditText colorEdit;
    private boolean showColorEdit;

    private ColorPickerBuilder(Context context) {
        dialog = new AlertDialog.Builder(context);
        wheel = new ColorWheelView(context);
        colorEdit = new EditText(context);
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        wheel.setSelectedColor(color);
        return this;
    }

    public ColorPickerBuilder wheelType(ColorWheelView.WheelType type) {
        return this;
    }

    public ColorPickerBuilder density(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(final ColorSelectedListener listener) {
        wheel.setOnColorSelectedListener(new ColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                colorEdit.setText(hex(color));
                listener.onColorSelected(color);
            }
        });
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, final ColorConfirmListener listener) {
        dialog.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                int color = wheel.getSelectedColor();
                listener.onClick(d, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        LinearLayout content = new LinearLayout(dialog.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (280 * dialog.getContext().getResources().getDisplayMetrics().density);
        content.addView(wheel, new LinearLayout.LayoutParams(size, size));
        if (showColorEdit) {
            colorEdit.setText(hex(wheel.getSelectedColor()));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        wheel.setSelectedColor(Color.parseColor(s.toString()));
                    } catch (IllegalArgumentException notAColourYet) {
                        // Kept until the typed text is a whole colour.
                    }
                }
            });
            content.addView(colorEdit);
        }
        return dialog.setView(content).create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}

// Stand-in for the colour-picker library (s3, t3), which no registry here serves.
package t3;

import android.content.DialogInterface;

public interface ColorConfirmListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

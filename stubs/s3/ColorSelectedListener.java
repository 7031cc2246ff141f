// Stand-in for the colour-picker library (s3, t3), which no registry here serves.
package s3;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}

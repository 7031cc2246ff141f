// Stand-in for the colour-picker library (s3, t3), which no registry here serves: a small wheel
// of `density` rings of colour dots (hue round the ring, saturation outwards, white in the middle);
// a touch picks the nearest dot.
package s3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorWheelView extends View {
    public enum WheelType { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<float[]> dots = new ArrayList<float[]>();
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private float dotRadius;
    private ColorSelectedListener listener;

    public ColorWheelView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        placeDots(getWidth(), getHeight());
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeDots(w, h);
    }

    // Each dot is {x, y, colour}; ring r (1..density) holds 6*r dots.
    private void placeDots(int w, int h) {
        dots.clear();
        float cx = w / 2f, cy = h / 2f, radius = Math.min(w, h) / 2f;
        dotRadius = radius / (density + 1) / 2f;
        dots.add(new float[]{cx, cy, Color.WHITE});
        for (int ring = 1; ring <= density; ring++) {
            float ringRadius = (radius - dotRadius) * ring / density;
            int count = 6 * ring;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), (float) ring / density, 1f});
                dots.add(new float[]{cx + (float) (ringRadius * Math.cos(angle)), cy + (float) (ringRadius * Math.sin(angle)), color});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setColor((int) dot[2]);
            canvas.drawCircle(dot[0], dot[1], (int) dot[2] == selectedColor ? dotRadius * 1.5f : dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dots.isEmpty()) {
            return false;
        }
        float[] nearest = dots.get(0);
        for (float[] dot : dots) {
            if (Math.hypot(dot[0] - event.getX(), dot[1] - event.getY()) < Math.hypot(nearest[0] - event.getX(), nearest[1] - event.getY())) {
                nearest = dot;
            }
        }
        setSelectedColor((int) nearest[2]);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}

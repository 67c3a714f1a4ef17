/*
 * Custom view that draws a hue ring with a central disc showing the chosen colour, and lets the
 * user pick a hue by touching the ring. The angle of a touch around the centre becomes a position
 * along the sweep colours, and interpolateColour blends the two neighbouring colours at that
 * position. The disc updates while the finger moves, but getColour changes only when the finger
 * lifts or when setColour is called. The colour survives recreation through a Bundle that wraps
 * the base view state.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColourWheelView extends View
{
    private int colour = 0;
    private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint;
    private int radius;
    private int innerRadiusSquared;
    /**
     * The first and last entries are both red, so the gradient joins up where it starts. With null
     * positions, the seven colours are spread evenly around the circle.
     */
    private final static int[] sweepColours = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
            0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    public ColourWheelView(Context context)
    {
        this(context, null);
    }

    public ColourWheelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColourWheelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        wheelPaint.setShader(new SweepGradient(0, 0, sweepColours, null));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(colour);
    }

    private int lerp(int a, int b, float t)
    {
        return a + Math.round(t * (b - a));
    }

    // Returns interpolated colour or one of the endpoint colours
    private int interpolateColour(int[] colours, float v)
    {
        if (v <= 0)
            return colours[0];
        if (v >= 1)
            return colours[colours.length - 1];

        // Example with the seven sweep colours and v = 0.25: w = 6 and x = 1.5, so i1 = 1
        // (magenta) and i2 = 2 (blue) with weight 0.5. Red becomes 255 + round(-127.5) = 128,
        // which gives 0xFF8000FF. Because v < 1 here, i2 never passes the last index.
        int segW = 1;
        int w = (colours.length - 1) * segW;
        float x = v * w;
        int i1 = (int)x; // Don't need floor; x > 0
        int i2 = i1 + segW;
        int c1 = colours[i1];
        int c2 = colours[i2];
        x -= i1; // To [0, 1]

        int a = lerp(Color.alpha(c1), Color.alpha(c2), x);
        int r = lerp(Color.red(c1), Color.red(c2), x);
        int g = lerp(Color.green(c1), Color.green(c2), x);
        int b = lerp(Color.blue(c1), Color.blue(c2), x);

        return Color.argb(a, r, g, b);
    }

    int getColour()
    {
        return colour;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.isInEditMode())
            // Hard-code colour in edit mode
            selectedPaint.setColor(0xFFFF0000);
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.drawCircle(0, 0, radius, wheelPaint);
        canvas.drawCircle(0, 0, radius / 2.0f, selectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Override default onMeasure method to ensure square shape
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int d = Math.min(height, width);
        setMeasuredDimension(d, d);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setColour(bundle.getInt("colour"));
            // The base View expects only its own saved state, so the wrapped parcelable is
            // unwrapped before it is passed up.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("colour", colour);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        radius = Math.min(getWidth() / 2, getHeight() / 2);
        // Touches inside this squared radius are ignored; it is half the wheel radius and matches
        // the drawn disc. For a 300 px view, radius is 150 and the ignored zone has a radius of 75
        // px.
        innerRadiusSquared = (radius / 2) * (radius / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float px = event.getX() - getWidth() / 2.0f;
        float py = event.getY() - getHeight() / 2.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (px * px + py * py < innerRadiusSquared)
                    // Ignore touches close to the centre
                    break;
                // atan2 gives an angle in (-π, π]. Dividing by 2π and wrapping negative values
                // gives [0, 1), measured in the same direction as the sweep gradient runs, so the
                // picked colour matches the ring under the finger.
                float x = (float)((float)Math.atan2(py, px) / (Math.PI * 2));
                if (x < 0)
                    x += 1;
                selectedPaint.setColor(interpolateColour(sweepColours, x));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commits whatever the disc shows at that moment, which is the colour from the
                // last move that landed on the ring.
                colour = selectedPaint.getColor();
                break;
        }
        return true;
    }

    void setColour(int colour)
    {
        this.colour = colour;
        selectedPaint.setColor(colour);
    }
}

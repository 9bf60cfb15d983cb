// Working replacement for the CircleProgressView library view (not served by any registry):
// a View that draws its value as an arc over a ring. The value and its maximum come from the
// layout's android:progress and android:max (default 0 of 100).
package at.grabner.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The value is set only at inflation; the library's setValue and setValueAnimated have no
     * counterpart here.
     */
    private float value;
    private float maxValue = 100f;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The library itself reads its own cpv_value and cpv_maxValue attributes, which this
            // stub ignores.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
            maxValue = a.getFloat(0, maxValue);
            value = a.getFloat(1, value);
            a.recycle();
        }
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getPaddingLeft() + size - half, getPaddingTop() + size - half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        canvas.drawArc(bounds, -90, 360 * fraction, false, arcPaint);
    }
}

/*
 * Clips the image to a circle inset by half the border stroke, then strokes the border on that
 * same circle, so the whole ring stays inside the view.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn in a circle with a border; the border turns white while selected.
 */
public class CircleImageView extends ImageView {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private int mBorderColor = 0xFF8375A3;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke in pixels; at density 3 it is 6 px.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the shorter side, less half the stroke. For a 100 x 80 view with a 6 px stroke, cx
        // is 50, cy is 40 and the radius is 37, so the ring's outer edge reaches 40.
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth() / 2;
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // Chosen at every draw; setBorderColor only changes the unselected color.
        mBorderPaint.setColor(isSelected() ? SELECTED_COLOR : mBorderColor);
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}

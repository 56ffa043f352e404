/*
 * Maps horizontal touches to values within a range and a step, and draws the result. Touch
 * positions and drawing share one track, the width less the left and right padding. A touch's
 * fraction along that track is snapped to a step and clamped. The listener hears each changed
 * value and the release.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over min..max in steps: a grey line for the whole range and a coloured line from the
 * default value to the thumb. Dragging reports each new value and the release.
 */
public class TwoLineSeekBar extends View {

    public interface OnSeekChangeListener {
        void onSeekChanged(float value, float max);

        void onSeekStopped(float value, float max);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener mListener;
    /**
     * Until setSeekLength is called, the range is 0 to 100 in steps of 1.
     */
    private float mMin = 0, mMax = 100, mDefault = 0, mStep = 1, mValue = 0;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Back to the default value. */
    public void reset() {
        mValue = mDefault;
        invalidate();
    }

    public void setSeekLength(float min, float max, float defaultValue, float step) {
        mMin = min;
        mMax = max;
        mDefault = defaultValue;
        mStep = step;
        // setValue clamps the thumb into range, but mDefault keeps the raw value, and reset()
        // later restores it unclamped; neither notifies the listener.
        setValue(defaultValue);
    }

    public void setValue(float value) {
        mValue = Math.max(mMin, Math.min(mMax, value));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout, or with padding wider than the view, the track has no length and the
        // touch is not consumed.
        if (track <= 0) {
            return false;
        }
        float fraction = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / track));
        // Worked example: range 0..100, step 10 and a touch 28.5% along the track give 28.5 / 10 =
        // 2.85, which rounds to 3 steps, so 30. A step that does not divide the range can round
        // past max, and setValue clamps it back.
        float value = mMin + Math.round(fraction * (mMax - mMin) / mStep) * mStep;
        // A cancel never moves the thumb; an up event can still change the value before the
        // release is reported below.
        if (value != mValue && event.getAction() != MotionEvent.ACTION_CANCEL) {
            setValue(value);
            if (mListener != null) {
                mListener.onSeekChanged(mValue, mMax);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onSeekStopped(mValue, mMax);
        }
        return true;
    }

    private float xOf(float value) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())
                * (value - mMin) / (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(0x88FFFFFF);
        canvas.drawLine(xOf(mMin), y, xOf(mMax), y, mPaint);
        mPaint.setColor(0xFFFF6779);
        // Runs from the default to the thumb, so it can extend left or right of the default.
        canvas.drawLine(xOf(mDefault), y, xOf(mValue), y, mPaint);
        canvas.drawCircle(xOf(mValue), y, getHeight() / 4f, mPaint);
    }
}

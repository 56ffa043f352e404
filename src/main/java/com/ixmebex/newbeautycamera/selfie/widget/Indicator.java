/*
 * A subclass supplies draw(canvas, paint) and onCreateAnimators, and start attaches the listeners
 * registered through addUpdateListener to those animators. start always stops first, and stop ends
 * the animators and forgets both them and the registered listeners. So a listener only takes
 * effect if it is registered inside onCreateAnimators, after the old map is cleared.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the loading animations: a drawable whose subclass draws a frame and makes the animators
 * that move it. The animators are made from the bounds when it starts, and again if the bounds
 * change while it runs.
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by animator instance; start attaches only the listeners whose key is among the
     * animators it has just made.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> mAnimators = new ArrayList<>();
    private boolean mRunning;

    public Indicator() {
        // White by default; setAlpha and setColorFilter change this one paint, which is handed to
        // every subclass draw.
        mPaint.setColor(0xFFFFFFFF);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    @Override
    public void start() {
        // Clears mUpdateListeners, so listeners added before this call are dropped.
        stop();
        mRunning = true;
        mAnimators = onCreateAnimators();
        for (ValueAnimator animator : mAnimators) {
            if (mUpdateListeners.containsKey(animator)) {
                animator.addUpdateListener(mUpdateListeners.get(animator));
            }
            animator.start();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        for (ValueAnimator animator : mAnimators) {
            // Listeners are removed before end(), so the jump to each end value triggers no
            // update.
            animator.removeAllUpdateListeners();
            animator.end();
        }
        mAnimators.clear();
        mUpdateListeners.clear();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        mUpdateListeners.put(animator, listener);
    }

    /**
     * Lets animator listeners ask for a redraw.
     */
    public void postInvalidate() {
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    /**
     * While running, animators made for the old size are replaced; when stopped, the next start
     * reads the new bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mRunning) {
            start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the alpha is.
        return PixelFormat.TRANSLUCENT;
    }
}

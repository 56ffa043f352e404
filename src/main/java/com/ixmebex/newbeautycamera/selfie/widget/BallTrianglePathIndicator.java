/*
 * Draws three outlined circles that chase each other around a triangle. onCreateAnimators builds
 * an X and a Y animator for each ball, and their update listeners write into translateX and
 * translateY and request a redraw. draw reads those arrays to place each circle, and the arrays
 * are the only state shared between animation and drawing.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class BallTrianglePathIndicator extends Indicator {

    /**
     * Current centre of each ball, indexed 0 to 2. Both arrays start at 0, so until the animators
     * first update, draw places every ball at the top-left corner.
     */
    float[] translateX = new float[3];
    float[] translateY = new float[3];

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(translateX[i], translateY[i]);
            canvas.drawCircle(0, 0, getWidth() / 10, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Both insets come from the width, so the vertices are (w/2, w/5), (w - w/5, h - w/5) and
        // (w/5, h - w/5). In a 100 by 100 box that gives (50,20), (80,80) and (20,80).
        float startX = getWidth() / 5;
        float startY = getWidth() / 5;
        for (int i = 0; i < 3; i++) {
            // Ball 0 visits top, bottom-right, bottom-left and back to top. Balls 1 and 2 start
            // one and two vertices further along the same loop, so the three stay a third of a
            // cycle (about 667 ms) apart.
            ValueAnimator animX = ValueAnimator.ofFloat(getWidth() / 2, getWidth() - startX, startX, getWidth() / 2);
            if (i == 1) {
                animX = ValueAnimator.ofFloat(getWidth() - startX, startX, getWidth() / 2, getWidth() - startX);
            } else if (i == 2) {
                animX = ValueAnimator.ofFloat(startX, getWidth() / 2, getWidth() - startX, startX);
            }
            ValueAnimator animY = ValueAnimator.ofFloat(startY, getHeight() - startY, getHeight() - startY, startY);
            if (i == 1) {
                animY = ValueAnimator.ofFloat(getHeight() - startY, getHeight() - startY, startY, getHeight() - startY);
            } else if (i == 2) {
                animY = ValueAnimator.ofFloat(getHeight() - startY, startY, getHeight() - startY, getHeight() - startY);
            }
            // X and Y share the same duration and linear timing so both reach each keyframe
            // together, and repeat forever.
            animX.setDuration(2000);
            animX.setInterpolator(new LinearInterpolator());
            animX.setRepeatCount(ValueAnimator.INFINITE);
            // Copied to a final local so each listener created in this loop writes only its own
            // ball's slot.
            final int index = i;
            addUpdateListener(animX, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateX[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animY.setDuration(2000);
            animY.setInterpolator(new LinearInterpolator());
            animY.setRepeatCount(ValueAnimator.INFINITE);
            addUpdateListener(animY, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateY[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animX);
            animators.add(animY);
        }
        return animators;
    }
}

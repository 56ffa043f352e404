/*
 * Lays out a bar with two draggable handles. Dragging the left handle right or the right handle
 * left close enough to the centre and releasing fires OnUnlockListener with side 0 or 1; otherwise
 * reset springs both handles back. onTouchEvent moves a handle by rewriting its FrameLayout margin
 * while fading the label and the opposite handle. The sliding flags allow only one handle per
 * gesture, and all positions are pixels compared against getMeasuredWidth, so they are only
 * meaningful after layout.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.R;

public class SlideOpenBar extends RelativeLayout {

    private OnUnlockListener mListener = null;

    private TextView mTvLabel = null;//text 라벨
    private ImageView imLeftHandle = null;//왼쪽 그림
    private ImageView imRightHandle = null;//오른쪽 그림

    private ImageView mImLeftAnim = null;//왼쪽 애니메이션 그림
    private ImageView mImRightAnim = null;//오른쪽 애니메이션 그림

    private View centerLayout=null;
    /**
     * Used for hit-testing and the unlock thresholds; init sets it to 80dp in pixels rather than
     * reading it from the image.
     */
    private int mThumbWidth = 0;//그림크기

    boolean mLeftSliding = false;//왼쪽그림을 끌고있는가
    private int mSliderPosition1 = 0;//왼쪽그림위치
    private int mInitialSliderPosition1 = 0;//첫클릭한 순간 왼쪽그림위치
    private float mInitialSlidingX1 = 0;//첫 클릭위치

    private boolean mRightSliding = false;//오른쪽그림을 끌고있는가
    /**
     * Starts as the right handle's right edge, which is the view width once measured. A right drag
     * overwrites it with the handle's right margin, the distance dragged left from the edge.
     */
    private int mSliderPosition2 = 0;//오른쪽그림위치
    private int mInitialSliderPosition2 = 0;//첫 클릭한 순간 오른쪽그림위치
    private float mInitialSlidingX2 = 0;//첫 클릭위치

    private ValueAnimator mLeftAnimator = null;//왼쪽 되돌리기 애니메이션
    private ValueAnimator mRightAnimator = null;//오른쪽 되돌리기 애니메이션

    public SlideOpenBar(Context context) {
        super(context);
        init(context, null);
    }

    public SlideOpenBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SlideOpenBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slidebar_home_slider, this, true);

        mTvLabel = (TextView) this.findViewById(R.id.text_label);
        imLeftHandle = (ImageView) this.findViewById(R.id.img_thumb1);
        imRightHandle = (ImageView) this.findViewById(R.id.img_thumb2);
        mThumbWidth = dpToPx(80);
        centerLayout = this.findViewById(R.id.lin_roll);

        mImLeftAnim = (ImageView) this.findViewById(R.id.anim_left);
        mImRightAnim = (ImageView) this.findViewById(R.id.anim_right);

        animateSlider();
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        mListener = listener;

        // Deferred to the message queue so the width is read after layout. Until this runs or
        // reset is called, mSliderPosition2 is 0, and the right-handle test in onTouchEvent cannot
        // match a touch inside the view.
        this.post(new Runnable(){
            @Override
            public void run() {
                mSliderPosition2=getMeasuredWidth();
            }
        });
    }

    public void reset() {
        final FrameLayout.LayoutParams paramsLeft =(FrameLayout.LayoutParams) imLeftHandle.getLayoutParams();
        // Springs the margin back to 0 over 300 ms. The animator is kept so a new ACTION_DOWN on
        // the handle can cancel it instead of fighting the drag.
        ValueAnimator leftAnimator = ValueAnimator.ofInt(paramsLeft.leftMargin, 0);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paramsLeft.leftMargin = (Integer) animation.getAnimatedValue();
                imLeftHandle.requestLayout();
            }
        });
        leftAnimator.setDuration(300);
        leftAnimator.start();
        mLeftAnimator = leftAnimator;

        final FrameLayout.LayoutParams paramsRight =(FrameLayout.LayoutParams) imRightHandle.getLayoutParams();
        ValueAnimator rightAnimator = ValueAnimator.ofInt(paramsRight.rightMargin, 0);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paramsRight.rightMargin = (Integer) animation.getAnimatedValue();
                imRightHandle.requestLayout();
            }
        });
        rightAnimator.setDuration(300);
        rightAnimator.start();
        mRightAnimator = rightAnimator;

        mTvLabel.setAlpha(1.f);
        centerLayout.setVisibility(View.VISIBLE);
        imLeftHandle.setAlpha(1.f);
        imRightHandle.setAlpha(1.f);

        // Positions jump home at once while the margins are still animating, so hit-testing
        // already uses the home positions.
        mLeftSliding = false;//왼쪽그림을 끌고있는가
        mSliderPosition1 =0;//왼쪽그림위치

        mRightSliding = false;//오른쪽그림을 끌고있는가
        mSliderPosition2 =getMeasuredWidth();//오른쪽그림위치
    }

    /**
     * side is 0 for the left handle and 1 for the right; with no listener set, the unlock does
     * nothing.
     */
    private void unlock(int side) {
        if (mListener != null) {
            mListener.onUnlock(side);
        }
    }

    /**
     * Same end state as reset, but applied immediately with no animation.
     */
    public void resetThumb(){
        setMarginLeft(0);
        setMarginRight(0);

        mLeftSliding = false;//왼쪽그림을 끌고있는가
        mSliderPosition1 =0;//왼쪽그림위치

        mRightSliding = false;//오른쪽그림을 끌고있는가
        mSliderPosition2 =getMeasuredWidth();//오른쪽그림위치

        mTvLabel.setAlpha(1.f);
        imLeftHandle.setAlpha(1.f);
        imRightHandle.setAlpha(1.f);
        centerLayout.setVisibility(View.VISIBLE);
    }

    private void animateSlider() {
        // Posted so the AnimationDrawables start after the view is attached; a drawable that is
        // not an AnimationDrawable is left alone.
        mImLeftAnim.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = mImLeftAnim.getDrawable();

                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                    frameAnimation.start();
                }

                drawable = mImRightAnim.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                    frameAnimation.start();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // A left drag starts only inside (mSliderPosition1, mSliderPosition1 + mThumbWidth)
            // while the right handle is not held. The right test runs second, so where the two
            // ranges overlap the left handle wins.
            if(!mRightSliding&&(event.getX() > mSliderPosition1 && event.getX() < mSliderPosition1 + mThumbWidth)){
                mLeftSliding = true;
                if (mLeftAnimator != null) mLeftAnimator.cancel();
                mInitialSlidingX1 = event.getX();
                mInitialSliderPosition1 = mSliderPosition1;
                // Hidden for the whole drag; only reset or resetThumb shows it again.
                centerLayout.setVisibility(View.INVISIBLE);

            }else if(!mLeftSliding&&(event.getX() <mSliderPosition2 && event.getX() >= mSliderPosition2 - mThumbWidth)){
                mRightSliding = true;
                if (mRightAnimator != null) mRightAnimator.cancel();
                mInitialSlidingX2 = event.getX();
                mInitialSliderPosition2=mSliderPosition2;
                Log.e("sliding2:DOWNL", mRightSliding+"/"+mInitialSlidingX2+"/"+mInitialSliderPosition2);
                centerLayout.setVisibility(View.INVISIBLE);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {

            // Both sides unlock within half a thumb of the centre. With width 1000 and thumb 200,
            // the left edge must reach 400, and the right margin must also reach 400 (500 - 400 <=
            // 100). The sliding flags stay set after an unlock until reset or resetThumb clears
            // them.
            if (mLeftSliding && mSliderPosition1 >= getMeasuredWidth()/2- mThumbWidth/2) {
                unlock(0);

            }else if(mRightSliding && (getMeasuredWidth()/2 -mSliderPosition2 <= mThumbWidth/2)){
                unlock(1);

            }else{
                reset();
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A parent took the gesture: no unlock, the handles spring back.
            reset();

        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mLeftSliding) {
                // New left edge is the edge at ACTION_DOWN plus the finger's travel, clamped to
                // the range 0 to width - thumb.
                mSliderPosition1 = (int) (mInitialSliderPosition1 + (event.getX() - mInitialSlidingX1));
                if (mSliderPosition1 <= 0) {
                    mSliderPosition1 = 0;
                }

                if (mSliderPosition1 >= (this.getMeasuredWidth()-mThumbWidth)) {
                    mSliderPosition1 = this.getMeasuredWidth()-mThumbWidth;

                } else {
                    // With width 1000 and thumb 200, width here is 300, so at position 150
                    // progress is 50 and alpha 1 - 50*0.02 reaches 0. At the clamp this branch is
                    // skipped and the alpha keeps its last value.
                    int width = this.getMeasuredWidth() / 2 - mThumbWidth;
                    int progress = (int) (mSliderPosition1 * 100 / (width * 1.f));
                    mTvLabel.setAlpha(1.0f-progress*0.02f);
                    imRightHandle.setAlpha(1.0f-progress*0.02f);
                }
                setMarginLeft(mSliderPosition1);

            }else if(mRightSliding){
                // With mInitialSliderPosition2 equal to the view width, this reduces to
                // mInitialSlidingX2 - x, the leftward travel, which becomes the right margin. It
                // is clamped to the range 0 to width/2 + thumb.
                mSliderPosition2 =this.getMeasuredWidth()-(int) (mInitialSliderPosition2 - (mInitialSlidingX2 - event.getX()));
                if(mSliderPosition2  <= 0){
                    mSliderPosition2 =0;
                }
                if(mSliderPosition2 >= this.getMeasuredWidth()/2+mThumbWidth){
                    mSliderPosition2 =this.getMeasuredWidth()/2+mThumbWidth;

                }else{
                    // Scaled by width/2 + thumb instead: with 1000 and 200 that is 700, so alpha
                    // reaches 0 at a margin of 350.
                    int width = this.getMeasuredWidth()/2+mThumbWidth;
                    int progress = (int) (mSliderPosition2 *100/(width*1.f));
                    mTvLabel.setAlpha(1.0f-progress*0.02f);
                    imLeftHandle.setAlpha(1.0f-progress*0.02f);
                }
                setMarginRight(mSliderPosition2);
            }
        }

        // Pressed state mirrors which handle is being dragged and is refreshed on every event.
        imLeftHandle.setPressed(mLeftSliding);
        imRightHandle.setPressed(mRightSliding);

        return true;
    }

    private void setMarginLeft(int left){
        if(imLeftHandle!=null){
            final FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)imLeftHandle.getLayoutParams();
            // setMargins overwrites all four margins, so any other margin on the handle becomes 0.
            lp1.setMargins(left, 0, 0, 0);
            imLeftHandle.setLayoutParams(lp1);
        }
    }

    private void setMarginRight(int right){
        if(imRightHandle!=null){
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imRightHandle.getLayoutParams();
            lp.setMargins(0, 0, right, 0);
            imRightHandle.setLayoutParams(lp);
        }
    }

    public interface OnUnlockListener {
        void onUnlock(int side);
    }

    /**
     * For example, 80 dp at density 2.0 gives 160 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }
}

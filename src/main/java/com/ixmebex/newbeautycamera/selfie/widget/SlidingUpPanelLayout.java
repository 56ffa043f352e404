/*
 * Holds the second child, pinned to the bottom, at a fixed position per state by setting its
 * vertical translation; nothing animates or follows a drag. A state change records the new state,
 * moves the panel with slide(), then tells the listener the offset and which state was reached.
 * The handle, the panel's first child, toggles between expanded and collapsed on a tap. onLayout
 * reapplies the translation, so the position matches the current heights.
 */
package com.ixmebex.newbeautycamera.selfie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout whose second child is a panel that slides up over the first. The panel's first child
 * is its handle: collapsed, only the handle shows; a tap on it expands or collapses the panel.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    /**
     * Starts expanded, so the panel shows fully until the first state change.
     */
    private PanelState mState = PanelState.EXPANDED;
    private PanelSlideListener mListener;
    private View mPanel;
    private View mHandle;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children, and the second must be a ViewGroup whose first child
        // becomes the handle; the cast below throws during inflation otherwise.
        mPanel = getChildAt(1);
        ((LayoutParams) mPanel.getLayoutParams()).gravity = Gravity.BOTTOM;
        mHandle = ((ViewGroup) mPanel).getChildAt(0);
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap from collapsed, anchored or hidden always expands; only an expanded panel
                // collapses.
                setPanelState(mState == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED);
            }
        });
    }

    public PanelState getPanelState() {
        return mState;
    }

    public void setPanelState(PanelState state) {
        // A repeated state is ignored, so the listener hears nothing for it; DRAGGING is refused,
        // so mState never takes that value.
        if (state == mState || state == PanelState.DRAGGING) {
            return;
        }
        mState = state;
        slide();
        if (mListener == null) {
            return;
        }
        // The slide offset reaches the listener before the state callback.
        mListener.onPanelSlide(mPanel, slideOffset());
        switch (state) {
            case EXPANDED:
                mListener.onPanelExpanded(mPanel);
                break;
            case COLLAPSED:
                mListener.onPanelCollapsed(mPanel);
                break;
            case ANCHORED:
                mListener.onPanelAnchored(mPanel);
                break;
            case HIDDEN:
                mListener.onPanelHidden(mPanel);
                break;
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    /** 1 expanded, 0 collapsed to the handle, 0.5 anchored, below 0 hidden. */
    private float slideOffset() {
        switch (mState) {
            case COLLAPSED:
                return 0f;
            case ANCHORED:
                return 0.5f;
            case HIDDEN:
                return -1f;
            default:
                return 1f;
        }
    }

    private void slide() {
        // Worked example: a 400 px panel with a 60 px handle gives travel 340; collapsed (offset
        // 0) shifts it down 340 so only the handle shows, anchored shifts it 170, expanded 0, and
        // hidden shifts it the full 400, out of view.
        int travel = mPanel.getHeight() - mHandle.getHeight();
        float offset = slideOffset();
        mPanel.setTranslationY(offset < 0 ? mPanel.getHeight() : travel * (1 - offset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout both heights are 0, so an early setPanelState translates by 0;
        // recomputing here puts the panel where its state says.
        slide();
    }
}

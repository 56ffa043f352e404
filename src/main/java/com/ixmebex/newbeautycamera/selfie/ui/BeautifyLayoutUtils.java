/*
 * Runs the beauty-level panel. init binds a five-step seek bar to the shared
 * BeautifyConst.beautyLevel, which runs from 1 to 5, updates the label and tells the listener on
 * each pick. openFilter and closeFilter slide the panel in and out over 200 ms, and the shutter is
 * not clickable while the panel is shown. hide closes the panel only if it is visible. init must
 * run first because the other methods use mLayout.
 */
package com.ixmebex.newbeautycamera.selfie.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixmebex.camera.sdk.display.BeautifyDisplay;
import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.R;
import com.infteh.comboseekbar.ComboSeekBar;

import java.util.Arrays;
import java.util.List;

public class BeautifyLayoutUtils {
    private View mLayout;
    private OnBeautyLevelChanged mListener;
    private Activity mContext;

    public interface OnBeautyLevelChanged{
        public void onLevelChanged(int level);
        public BeautifyDisplay getBeautifyDisplay();
    }

    public BeautifyLayoutUtils(Activity context, OnBeautyLevelChanged listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void init(){
        mLayout = mContext.findViewById(R.id.layout_beautify);
        final ComboSeekBar seekBar = (ComboSeekBar) mContext.findViewById(R.id.sb_camera_beautify);
        List<String> texts = Arrays.asList(new String[]{"1", "2", "3", "4", "5"});
        seekBar.setAdapter(texts);
        // Levels 1 to 5 map to positions 0 to 4; for example, level 3 selects position 2.
        seekBar.setSelection(BeautifyConst.beautyLevel - 1);

        final TextView tvLable = (TextView) mContext.findViewById(R.id.item_val);
        tvLable.setText(mContext.getString(R.string.beauty_level, BeautifyConst.beautyLevel));
        seekBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the 0-based position back into the 1-based level before storing it and
                // telling the listener.
                BeautifyConst.beautyLevel = position + 1;
                tvLable.setText(mContext.getString(R.string.beauty_level, BeautifyConst.beautyLevel));
                mListener.onLevelChanged(BeautifyConst.beautyLevel);
            }
        });
    }

    public void openFilter(final View shutter) {
        // Called before the animation starts, so the display filter changes while the panel is
        // still sliding in.
        mListener.getBeautifyDisplay().setFilter(50);
        // Starts one panel height below its resting place and slides up to 0. If the layout has
        // not been measured, the height is 0 and there is no visible slide.
        ObjectAnimator translate = ObjectAnimator.ofFloat(mLayout, "translationY", mLayout.getHeight(), 0f);
        translate.setDuration(200);
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only closeFilter's end or cancel makes the shutter clickable again.
                shutter.setClickable(false);
                // Made visible at the start so that the slide in can be seen.
                mLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translate.start();
    }

    public void closeFilter(final View shutter) {
        // Slides down by the panel's own height, the reverse of openFilter.
        ObjectAnimator translate = ObjectAnimator.ofFloat(mLayout, "translationY", 0f, mLayout.getHeight());
        translate.setDuration(200);
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the slide ends; hide relies on this visibility to tell if the
                // panel is open.
                mLayout.setVisibility(View.INVISIBLE);
                shutter.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel leaves the same state as end, so the shutter is not left unclickable.
                mLayout.setVisibility(View.INVISIBLE);
                shutter.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translate.start();
    }

    /**
     * Returns true only when a close was started, telling the caller the panel had been open.
     */
    public boolean hide(View shutter){
        if(mLayout.getVisibility() == View.VISIBLE){
            closeFilter(shutter);
            return true;
        }else{
            return false;
        }
    }
}

/*
 * A user move to a step calls the item-click listener with a null parent and the step index as
 * both position and id; labels are drawn evenly spaced along the bottom edge.
 */
package com.infteh.comboseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working replacement for the ComboSeekBar library (not served here): a seek bar of
 * labelled steps. When the user moves it to a step, the listener gets that step's position.
 */
public class ComboSeekBar extends SeekBar {

    private List<String> mLabels = new ArrayList<>();
    private AdapterView.OnItemClickListener mListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mListener != null) {
                    mListener.onItemClick(null, ComboSeekBar.this, progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setAdapter(List<String> labels) {
        mLabels = labels;
        setMax(Math.max(0, labels.size() - 1));
        invalidate();
    }

    public void setSelection(int position) {
        setProgress(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mLabels.size(); i++) {
            float x = getPaddingLeft() + (mLabels.size() == 1 ? 0 : track * i / (float) (mLabels.size() - 1));
            canvas.drawText(mLabels.get(i), x, getHeight() - mTextPaint.descent(), mTextPaint);
        }
    }
}

package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' native ad view: a FrameLayout that keeps the asset views it is
 * given and the ad they show.
 */
public class NativeAdView extends FrameLayout {

    private View mHeadlineView, mImageView, mBodyView, mCallToActionView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { mHeadlineView = view; }

    public View getHeadlineView() { return mHeadlineView; }

    public void setImageView(View view) { mImageView = view; }

    public View getImageView() { return mImageView; }

    public void setBodyView(View view) { mBodyView = view; }

    public View getBodyView() { return mBodyView; }

    public void setCallToActionView(View view) { mCallToActionView = view; }

    public View getCallToActionView() { return mCallToActionView; }

    public void setNativeAd(NativeAd ad) { mNativeAd = ad; }
}

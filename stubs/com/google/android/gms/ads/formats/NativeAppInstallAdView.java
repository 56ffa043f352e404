/*
 * Only stores the icon, price, star-rating and store views; nothing registers or tracks them.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' app-install ad view.
 */
public class NativeAppInstallAdView extends NativeAdView {

    private View mIconView, mPriceView, mStarRatingView, mStoreView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) { mIconView = view; }

    public View getIconView() { return mIconView; }

    public void setPriceView(View view) { mPriceView = view; }

    public View getPriceView() { return mPriceView; }

    public void setStarRatingView(View view) { mStarRatingView = view; }

    public View getStarRatingView() { return mStarRatingView; }

    public void setStoreView(View view) { mStoreView = view; }

    public View getStoreView() { return mStoreView; }
}

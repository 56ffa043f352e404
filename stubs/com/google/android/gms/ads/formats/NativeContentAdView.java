/*
 * Only stores the logo and advertiser views; nothing tracks them.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' content ad view.
 */
public class NativeContentAdView extends NativeAdView {

    private View mLogoView, mAdvertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) { mLogoView = view; }

    public View getLogoView() { return mLogoView; }

    public void setAdvertiserView(View view) { mAdvertiserView = view; }

    public View getAdvertiserView() { return mAdvertiserView; }
}

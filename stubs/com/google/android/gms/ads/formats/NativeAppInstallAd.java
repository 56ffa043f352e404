package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' app-install ad: its assets, price, store and rating optional.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();
}

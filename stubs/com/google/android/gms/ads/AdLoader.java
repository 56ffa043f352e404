package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for Google Mobile Ads' native ad loader (an ad service, not rebuilt here). It loads no
 * ad: a load fails with no fill, unless a test handed it an ad with {@link #giveTestAd}, which the
 * next load passes to the listener of its kind.
 */
public class AdLoader {

    private static NativeAd sTestAd;

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public static void giveTestAd(NativeAd ad) {
        sTestAd = ad;
    }

    public void loadAd(AdRequest request) {
        NativeAd ad = sTestAd;
        sTestAd = null;
        if (ad instanceof NativeAppInstallAd && mBuilder.mAppInstallListener != null) {
            mBuilder.mAppInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd && mBuilder.mContentListener != null) {
            mBuilder.mContentListener.onContentAdLoaded((NativeContentAd) ad);
        } else if (mBuilder.mAdListener != null) {
            mBuilder.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

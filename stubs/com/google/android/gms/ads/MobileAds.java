package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it only keeps the app id.
 */
public class MobileAds {

    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}

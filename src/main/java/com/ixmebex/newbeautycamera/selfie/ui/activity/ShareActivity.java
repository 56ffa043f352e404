/*
 * Shows a saved image, given as the intent's data URI, with Glide. Share buttons each target one
 * app by package name, falling back to a not-installed message, and a generic share passes no
 * package. On creation it asks the Mobile Ads AdLoader for both app-install and content native
 * ads. Each ad that loads is inflated into its own view, filled with its assets, and placed in the
 * placeholder frame in place of what was there.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class ShareActivity extends BaseActivity {

    private Uri mImageUri;
    public String testID = "YOUR_TEST_DEVICE_ID";
    /**
     * Ad unit identifier passed to AdLoader.Builder for every request this screen makes.
     */
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    @Override
    protected Activity getMyActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initId(this);

        // Used by every share action; if the intent carries no data, the image view and the shares
        // get null.
        mImageUri = getIntent().getData();

        ImageView image = (ImageView) findViewById(R.id.image_save);
        Glide.with(this).load(mImageUri).into(image);

        // Both flags are true, so refreshAd asks for both native ad formats in one request.
        boolean showApp = true;
        boolean showContent = true;
        refreshAd(showApp, showContent);
    }

    public void onClickHome(View v) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are removed; this screen then finishes itself.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(getString(R.string.txt_not_installed, message));
    }

    // Actions ---------------------
    public void onFb(View v) {
        // Tries the main package first and then the lite package, sharing with the first one
        // installed; with neither installed, the not-installed message is shown.
        if (AppUtils.isAppInstalled(this, "com.facebook.katana"))
            AppUtils.onShareImage(this, mImageUri, "com.facebook.katana");
        else if (AppUtils.isAppInstalled(this, "com.facebook.lite"))
            AppUtils.onShareImage(this, mImageUri, "com.facebook.lite");
        else showMessage("Facebook");
    }

    public void onTwitter(View v) {
        if (AppUtils.isAppInstalled(this, "com.twitter.android"))
            AppUtils.onShareImage(this, mImageUri, "com.twitter.android");
        else showMessage("Twitter");
    }

    public void onInsta(View v) {
        if (AppUtils.isAppInstalled(this, "com.instagram.android"))
            AppUtils.onShareImage(this, mImageUri, "com.instagram.android");
        else showMessage("Instagram");
    }

    public void onWhatsApp(View v) {
        if (AppUtils.isAppInstalled(this, "com.whatsapp"))
            AppUtils.onShareImage(this, mImageUri, "com.whatsapp");
        else showMessage("WhatsApp");
    }

    public void onShare(View v) {
        AppUtils.onShareImage(this, mImageUri, null);
    }


    // ADs---------------------------------

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Registering each child view tells the ad view which view shows which asset, before the
        // assets are filled in.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is used; an empty list leaves the image view as inflated.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Optional assets are hidden when the ad does not contain them.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the layout space, so the other assets do not shift
            // when an optional field is missing.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            // The rating arrives as a Double and is converted to float for the RatingBar; a
            // missing rating hides the bar.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign the NativeAd object to the NativeAdView.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView              the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        // Register the asset views with the NativeContentAdView.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // As with app-install ads, only the first image is shown and an empty list is skipped.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo isn't guaranteed to be in every NativeContentAd, so it's checked
        // before trying to display it.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign the NativeAd object to the NativeAdView. This is
        // required to make click and impression tracking possible.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Refreshes the ad.
     *
     * @param showAppInstall whether a new {@link NativeAppInstallAd} is requested
     * @param showContent    whether a new {@link NativeContentAd} is requested
     */
    @SuppressLint("InflateParams")
    private void refreshAd(boolean showAppInstall, boolean showContent) {
        // With neither format requested no loader is built and no request is made.
        if (!(showAppInstall || showContent)) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        if (showAppInstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Each loaded ad clears the placeholder before adding its view, so only the
                    // most recently loaded ad stays on screen.
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAdView(appInstallAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        if (showContent) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAdView(contentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        // The failure callback does nothing, so on failure the placeholder keeps its current
        // contents.
        AdLoader adLoader =
                builder.withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }
                        }).build();

        // One request covers both formats, and the loader calls whichever listener matches the ad
        // it returns.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

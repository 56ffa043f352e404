package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmebex.newbeautycamera.selfie.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * What the app's screens share: the tip toast, the exit prompt and a full-screen ad between
 * screens.
 */
public abstract class BaseActivity extends Activity {

    private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    private Toast mToast;
    private InterstitialAd mInterstitialAd;

    protected abstract Activity getMyActivity();

    /** Asks for the screen's full-screen ad, so that maybeShowAd can show it later. */
    protected void initId(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the full-screen ad when one has loaded, and asks for the next. */
    protected void maybeShowAd(Activity activity) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initId(activity);
        }
    }

    public void showMessage(String text) {
        // The previous toast is cancelled so that quick messages replace each other.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(getApplicationContext());
        View v = getLayoutInflater().inflate(R.layout.toast_custom_tips, null);
        ((TextView) v.findViewById(R.id.tv_tips)).setText(text);
        mToast.setView(v);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /** Save calls onSaveOnExit, discard leaves, cancel stays. */
    protected void showExitAlert() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSaveOnExit();
            }
        });
        dialog.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.btn_neutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void onSaveOnExit() {
        finish();
    }
}

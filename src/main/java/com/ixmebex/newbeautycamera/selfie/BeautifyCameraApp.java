/*
 * Runs once at app start and fills static state that other classes read: the application context,
 * a grid cell size, the screen size and top margin in BeautifyConst. It then starts the shared
 * image loader and LocalReceiver. The image loader's lazy getInstance also reads _appContext.
 */
package com.ixmebex.newbeautycamera.selfie;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.loader.ProgressImageLoader;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.utils.LocalReceiver;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.MobileAds;

public class BeautifyCameraApp extends Application {

    public static Context _appContext;
    public static int photo_size;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives Glide its own view tag key, so code that calls setTag on the same views does not
        // clash with Glide's request tag.
        ViewTarget.setTagId(R.id.glide_request);
        _appContext = getApplicationContext();
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        BeautifyConst.topMargin = dpToPx(getApplicationContext(), 48);

        int albums_column = 4;
        if(AppUtils.isTablet(_appContext)) albums_column = 5;

        // Width divided by columns plus 0.1 leaves a small gap; for example, 1080 px over 4.1
        // gives 263.4, cast down to 263.
        photo_size = (int) ((getResources().getDisplayMetrics().widthPixels)/(albums_column+0.1f));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        BeautifyConst.width = dm.widthPixels;
        BeautifyConst.height = dm.heightPixels;
        // Must come after _appContext is set on the line above, because it is passed straight in.
        ProgressImageLoader.init(_appContext);
        LocalReceiver.start(getApplicationContext());
    }

    public static int dpToPx(Context context, int dip) {
        // Rounds dp times density, for example 48 dp at density 3.0 gives 144 px.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}

package com.ixmebex.newbeautycamera.selfie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;

import com.ixmebex.newbeautycamera.selfie.BeautifyCameraApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of the package. */
    public static void goToMarket(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }

    /** Sends the image; aimed at that app when a package is given. */
    public static void onShareImage(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        activity.startActivity(intent);
    }

    /** A new JPEG file in the pictures folder, named by the time. */
    public static File getOutputMediaFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "BeautyCamera");
        dir.mkdirs();
        return new File(dir, "IMG_" + timeStamp() + ".jpg");
    }

    /** A new JPEG file in the app's cache, for a shot not yet saved. */
    public static File getTempOutputMediaFile() {
        return new File(BeautifyCameraApp._appContext.getCacheDir(), "TMP_" + timeStamp() + ".jpg");
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}

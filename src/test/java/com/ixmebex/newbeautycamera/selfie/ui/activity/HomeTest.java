/*
 * Drives the home screen: the slide bar that launches the camera or the gallery, and the list of
 * other apps read from a cached feed. open writes the feed text with writeAdCache before building
 * the activity, so the screen finds it during setup. The controller is kept so a test can pause
 * and resume the screen.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.widget.SlideOpenBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Fixtures {

    private ActivityController<MainActivity> controller;
    private MainActivity home;

    private void open(String feed) throws Exception {
        writeAdCache(feed);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends down, move and up events at the bar's vertical middle, 10 ms apart, with only the x
     * position changing from from to to.
     */
    private static void drag(View bar, float from, float to) {
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void theSlideBarOpensTheCameraOrTheGallery() throws Exception {
        open("{adCount:0,apps:[]}");
        SlideOpenBar bar = home.findViewById(R.id.slider_home_open);
        int width = bar.getWidth();

        // A 50 pixel drag is too short to trigger anything, while a drag of half the bar's width
        // to the right opens the camera.
        drag(bar, 10, 60);
        assertNull(shadowOf(home).getNextStartedActivity());

        drag(bar, 10, 10 + width / 2f);
        assertEquals(CameraActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // back on the home screen, the bar is at rest again
        controller.pause().resume();
        // Starting near the right edge and dragging half the width to the left opens the gallery
        // instead.
        drag(bar, width - 10, width - 10 - width / 2f);
        assertEquals(SelectPhotoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListShowsTheOtherAppsAndATapAsksForTheirStorePage() throws Exception {
        // Installing this package lets the test check that apps already on the device are left out
        // of the list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // the cached feed spans two lines
        open("{random:false,adCount:4,apps:["
                + "{name:'Self',packageName:'" + RuntimeEnvironment.getApplication().getPackageName() + "',thumb_url:'x'},"
                + "{name:'Installed',packageName:'com.example.installed',thumb_url:'x'},"
                + "{name:'Broken',packageName:'com.example.broken'},\n"
                + "{name:'Other',packageName:'com.example.other',thumb_url:'x'}]}");
        final RecyclerView list = home.findViewById(R.id.home_adlist);
        waitFor(() -> list.getChildCount() > 0);

        // Of the four feed entries only Other remains: Self carries this app's own package,
        // Installed is on the device and Broken has no thumb_url.
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        assertEquals("Other", ((TextView) item.findViewById(R.id.ad_thumb_name)).getText().toString());
        item.findViewById(R.id.ad_root).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.other", market.getDataString());
    }

    @Test
    public void anAdCountOfZeroHidesTheList() throws Exception {
        // adCount 0 makes the list GONE even though the feed holds an app that would otherwise be
        // shown.
        open("{adCount:0,apps:[{name:'Other',packageName:'com.example.other',thumb_url:'x'}]}");
        waitFor(() -> home.findViewById(R.id.home_adlist).getVisibility() == View.GONE);
    }
}

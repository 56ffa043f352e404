/*
 * Fills every fixture the home screen reads, before MainActivity is built. It then waits in two
 * stages, first for the recommended-apps list to show, then for its second item's thumbnail to
 * hold a decoded bitmap. Only then does it render the window into a bitmap and save it as a PNG.
 */
package com.ixmebex.newbeautycamera.selfie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixmebex.newbeautycamera.selfie.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the manifest declares (BeautifyCameraApp, then the launcher
 * MainActivity), with the media store stand-in registered and filled, the recommended apps read
 * from LoadCache's cache file, and writes a PNG of the
 * screen to target/home.png. Run by name: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Fixtures.register();
        // Two apps are listed, which is why the wait below expects exactly two children in the
        // list.
        Fixtures.writeAdCache("{random:false,adCount:4,apps:["
                + "{name:'Sketch Pad',packageName:'com.example.sketch',thumb_url:'file:///android_asset/overlay/overlay_5.jpg'},"
                + "{name:'Weather',packageName:'com.example.weather',thumb_url:'file:///android_asset/overlay/overlay_9.jpg'}]}");
        // Bucket 1 gets two images and bucket 2 one, with distinct taken times.
        Fixtures.addImage("DCIM/Camera", 1, "IMG_1.jpg", 1000, 640, 480, 0xFFE57373);
        Fixtures.addImage("DCIM/Camera", 1, "IMG_2.jpg", 2000, 640, 480, 0xFF64B5F6);
        Fixtures.addImage("Pictures/Screenshots", 2, "IMG_3.jpg", 3000, 480, 640, 0xFF81C784);

        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor idles the main looper every 20 ms and fails after 10 s.
        Fixtures.waitFor(() -> activity.findViewById(R.id.home_adlist).getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.home_adlist);
        // A BitmapDrawable in the last item's thumbnail means its image has finished loading, so
        // the saved screen is not caught mid-load.
        Fixtures.waitFor(() -> list.getChildCount() == 2 && ((ImageView) list.getChildAt(1)
                .findViewById(R.id.ad_thumb_image)).getDrawable() instanceof BitmapDrawable);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; an unlaid view would have zero size,
        // and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory of the test run.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}

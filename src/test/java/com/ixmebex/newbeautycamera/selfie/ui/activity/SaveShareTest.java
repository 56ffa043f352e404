/*
 * Exercises the screen that shows a shot with filters or beauty levels and saves or shares it,
 * then the share screen that follows, including its native ad. shot writes a 60 by 40 JPEG into
 * the cache directory and returns its file Uri. open builds the save screen and waits until its
 * display holds a bitmap, because that load is asynchronous. assertJpeg decodes a written file and
 * checks its size, so a passing check shows that an output exists at the source's dimensions. The
 * ad tests hand AdLoader one ad through giveTestAd; the next load consumes and clears it, so each
 * share screen built afterwards needs a new one.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.FilterLayoutUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveShareTest extends Fixtures {

    private SaveImageActivity save;
    private BeautifyImageDisplay display;

    private static Uri shot() throws Exception {
        return Uri.fromFile(writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg"),
                60, 40, 0xFFE57373));
    }

    private void open(Intent intent) throws Exception {
        save = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        // The display is read from the private mBeautifyImageDisplay field so the tests can check
        // filterType and beautyLevel directly.
        display = field(save, "mBeautifyImageDisplay");
        waitFor(() -> display.getImageBitmap() != null);
    }

    /**
     * Idles after the click so any work the click posted has run before the caller asserts.
     */
    private void click(int id) {
        save.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertJpeg(Uri uri, int width, int height) {
        // decodeFile takes the Uri's path, so this only works for file Uris such as the ones shot
        // and the save step produce.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void theShotTakesAFilterAndSaveOpensTheShareScreenWithANewPicture() throws Exception {
        // The filter_type extra reaches both the display and the filter bar, so both report 5.
        open(new Intent().setData(shot()).putExtra("filter_type", 5));
        assertEquals(5, display.filterType);
        assertEquals(5, ((FilterLayoutUtils) field(save, "mFilterLayoutUtils")).getFilterType());

        // Opening the filter list and tapping the row at index 2 sets filter 2 and shows its name,
        // filter_antique, as a toast.
        click(R.id.btn_image_filter);
        ((RecyclerView) save.findViewById(R.id.filter_listView)).getChildAt(2).performClick();
        assertEquals(2, display.filterType);
        assertEquals(save.getString(R.string.filter_antique), toastText());

        // The shutter writes a new 60 by 40 JPEG under a path containing Pictures and opens
        // ShareActivity with that file's Uri.
        click(R.id.btn_image_shutter);
        Intent share = shadowOf(save).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertJpeg(share.getData(), 60, 40);
        assertTrue(share.getData().getPath().contains("Pictures"));
    }

    @Test
    public void inBeautyModeTheButtonOpensTheLevels() throws Exception {
        // The Beautify extra switches the display to filter type 50, and the filter button then
        // opens the beauty-level layout instead of the filter list.
        open(new Intent().setData(shot()).putExtra("Beautify", true));
        assertEquals(50, display.filterType);
        click(R.id.btn_image_filter);
        assertEquals(View.VISIBLE, save.findViewById(R.id.layout_beautify).getVisibility());
        int level = display.beautyLevel;
        // One DPAD_LEFT press on the seek bar lowers the level by one, for example from 3 to 2,
        // and the toast formats beauty_level with the new value.
        save.findViewById(R.id.sb_camera_beautify).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(level - 1, display.beautyLevel);
        assertEquals(save.getString(R.string.beauty_level, level - 1), toastText());
    }

    @Test
    public void theShareButtonSendsTheImage() throws Exception {
        open(new Intent().setData(shot()));
        click(R.id.btn_image_share);
        Intent send = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A plain ACTION_SEND with no target package, unlike the share screen's WhatsApp and
        // Facebook buttons, with the image attached as EXTRA_STREAM.
        assertNull(send.getPackage());
        assertJpeg((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), 60, 40);
    }

    /**
     * Presses back, expects the exit prompt to be showing, then clicks the given button and idles
     * so its effect has run.
     */
    private void answerExitPrompt(int button) {
        save.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backAsksCancelStaysDiscardLeavesSaveWritesAndLeaves() throws Exception {
        open(new Intent().setData(shot()));
        // btn_neutral keeps the screen open; btn_neg leaves without writing anything, so output
        // stays null.
        answerExitPrompt(R.id.btn_neutral);
        assertFalse(save.isFinishing());
        answerExitPrompt(R.id.btn_neg);
        assertTrue(save.isFinishing());
        assertNull(field(save, "output"));

        // A second open replaces save and display, so btn_pos is checked on a fresh screen: it
        // writes output at 60 by 40 and then leaves.
        open(new Intent().setData(shot()));
        answerExitPrompt(R.id.btn_pos);
        assertTrue(save.isFinishing());
        assertJpeg(Uri.fromFile((File) field(save, "output")), 60, 40);
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        // With no data Uri there is nothing to show, so the screen is already finishing when setup
        // returns.
        assertTrue(Robolectric.buildActivity(SaveImageActivity.class, new Intent()).setup().get().isFinishing());
    }

    /**
     * Builds the share screen with the image Uri as the intent's data, the same way the shutter
     * step opens it.
     */
    private ShareActivity share(Uri image) {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().setData(image)).setup().get();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void theShareScreenSharesToInstalledAppsAndGoesHome() throws Exception {
        Uri image = shot();
        final ShareActivity share = share(image);
        waitFor(() -> ((ImageView) share.findViewById(R.id.image_save)).getDrawable() != null);
        // No test ad was handed in, so the load fails with no fill and the placeholder stays
        // empty.
        assertEquals(0, ((FrameLayout) share.findViewById(R.id.fl_adplaceholder)).getChildCount());

        // The handlers are called with a null view; until com.whatsapp is installed the button
        // only shows a toast and starts nothing.
        share.onWhatsApp(null);
        assertEquals("WhatsApp is not installed", toastText());
        assertNull(shadowOf(share).getNextStartedActivity());
        install("com.whatsapp");
        share.onWhatsApp(null);
        // Once installed, the send is aimed at com.whatsapp and carries the same image Uri the
        // screen was opened with.
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Only com.facebook.lite is installed here, and the Facebook button targets it.
        install("com.facebook.lite");
        share.onFb(null);
        assertEquals("com.facebook.lite", shadowOf(share).getNextStartedActivity().getPackage());

        // Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set and finishes the share screen.
        share.onClickHome(null);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(share.isFinishing());
    }

    /**
     * Wraps a colour value as an ad image whose drawable is a plain ColorDrawable, enough for the
     * ad views to be filled.
     */
    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }

    /**
     * withOptionalAssets decides whether price, store and star rating are present; when false all
     * three return null.
     */
    private static NativeAppInstallAd appInstallAd(final boolean withOptionalAssets) {
        return new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "Sketch Pad"; }
            public CharSequence getBody() { return "Draw anywhere"; }
            public CharSequence getCallToAction() { return "Install"; }
            public Image getIcon() { return image(0xFF3F51B5); }
            public List<Image> getImages() { return Collections.singletonList(image(0xFF009688)); }
            public CharSequence getPrice() { return withOptionalAssets ? "Free" : null; }
            public CharSequence getStore() { return withOptionalAssets ? "Play" : null; }
            public Double getStarRating() { return withOptionalAssets ? 4.5 : null; }
        };
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void anAppInstallAdFillsThePlaceholderAndHidesTheAssetsItLacks() throws Exception {
        // With every asset present, each text view shows its value and the stars are visible with
        // rating 4.5, compared within 0.01.
        AdLoader.giveTestAd(appInstallAd(true));
        View ad = ((FrameLayout) share(shot()).findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals("Sketch Pad", text(ad, R.id.appinstall_headline));
        assertEquals("Draw anywhere", text(ad, R.id.appinstall_body));
        assertEquals("Install", text(ad, R.id.appinstall_call_to_action));
        assertEquals("Free", text(ad, R.id.appinstall_price));
        assertEquals("Play", text(ad, R.id.appinstall_store));
        RatingBar stars = ad.findViewById(R.id.appinstall_stars);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4.5f, stars.getRating(), 0.01f);

        // Without price, store and rating, those views become INVISIBLE rather than GONE.
        AdLoader.giveTestAd(appInstallAd(false));
        ad = ((FrameLayout) share(shot()).findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_price).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_store).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_stars).getVisibility());
    }

    @Test
    public void aContentAdWithoutALogoHidesTheLogo() throws Exception {
        // A content ad with a null logo and an empty image list; the logo view must then be
        // INVISIBLE while headline and advertiser still show.
        AdLoader.giveTestAd(new NativeContentAd() {
            public CharSequence getHeadline() { return "Weather"; }
            public CharSequence getBody() { return "Rain at noon"; }
            public CharSequence getCallToAction() { return "Open"; }
            public CharSequence getAdvertiser() { return "Forecasts Ltd"; }
            public List<Image> getImages() { return Collections.emptyList(); }
            public Image getLogo() { return null; }
        });
        View ad = ((FrameLayout) share(shot()).findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals("Weather", text(ad, R.id.contentad_headline));
        assertEquals("Forecasts Ltd", text(ad, R.id.contentad_advertiser));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.contentad_logo).getVisibility());
    }
}

/*
 * Checks start-up and the home screen in Robolectric. The launcher intent opens SplashActivity,
 * which creates the folders, stores the screen size, starts MainActivity and finishes. The home
 * tests read the title, cover and tab icon, then check the toast and store addresses of the bottom
 * tabs. A back press clears the cache and asks whether to rate the app or exit. The fallbacks are
 * tested by making Robolectric start only intents that resolve and by registering a single handler
 * for them.
 */
package com.nordalor.quanji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalor.quanji.activity.ListActivity;
import com.nordalor.quanji.activity.MainActivity;
import com.nordalor.quanji.activity.SplashActivity;
import com.nordalor.quanji.util.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MyApp app;
    private ShadowApplication shadowApp;

    @Before
    public void start() {
        // No splash screen runs here; each test sets up what it needs.
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @Test
    public void launcherStartEndsOnHomeScreenWithFoldersAndScreenSize() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher activity is the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(app.getIMAGECACHE_PATH()).isDirectory());
        assertTrue(new File(app.getSAVED_PATH()).isDirectory());
        // Zero is the default, so a value above zero shows that the splash screen stored the
        // screen size.
        assertTrue(app.getShareds().getInt(app.getSHARED_PIXELS_WIDTH(), 0) > 0);
        assertTrue(app.getShareds().getInt(app.getSHARED_PIXELS_HEIGHT(), 0) > 0);
    }

    @Test
    public void homeShowsCoverAndTabs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Local", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
        assertEquals("Quanji(3)",
                ((TextView) main.findViewById(R.id.local_rec_text)).getText().toString());
        BitmapDrawable cover = (BitmapDrawable) ((ImageView) main.findViewById(R.id.local_rec_img)).getDrawable();
        assertEquals(120, cover.getBitmap().getWidth());
        TextView local = main.findViewById(R.id.main_bottom_local);
        // Index 1 of the compound drawables is the top icon, which shows the tab in its pressed
        // state.
        assertEquals(R.drawable.local_press,
                shadowOf(local.getCompoundDrawables()[1]).getCreatedFromResId());

        main.findViewById(R.id.main_bottom_sort).performClick();
        // The sort tab shows the conn_f toast.
        assertEquals(main.getString(R.string.conn_f), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.main_bottom_more).performClick();
        assertEquals("market://search?q=pub:samplepublisher",
                shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void moreFallsBackToWebAddressWithoutStoreApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String web = "http://market.android.com/search?q=pub:samplepublisher";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on only intents that resolve are started. The store scheme has no handler, so
        // the tab falls back to the web address registered above.
        shadowApp.checkActivities(true);

        main.findViewById(R.id.main_bottom_more).performClick();
        assertEquals(web, shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void backClearsCacheAndAsksToRateOrExit() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        File cached = new File(app.getIMAGECACHE_PATH(), "123");
        // The file stands in the cache until the back press clears it.
        assertTrue(cached.createNewFile());

        main.onBackPressed();
        // The cache is cleared off the main thread, so this polls up to 100 times 20 ms, two
        // seconds in all.
        for (int i = 0; i < 100 && cached.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
        // The folder is emptied but kept, as Tools.delete does.
        assertTrue(new File(app.getIMAGECACHE_PATH()).isDirectory());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button rates the app by opening its store page, and home stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.nordalor.quanji",
                shadowApp.getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("From", 0)).setup().get();
        // After the clear, a new bundled list writes its three thumbnails again and shows them.
        assertEquals(3, new File(app.getIMAGECACHE_PATH()).list().length);
        ImageView thumbnail = (ImageView) ((Gallery) list.findViewById(R.id.list_gallery)).getChildAt(0);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button exits the app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateFallsBackToWebPageThroughChooser() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        shadowApp.checkActivities(true);
        // Only a chooser resolves, so the store scheme fails and the web page is sent through a
        // chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                Intent.createChooser(new Intent(), null), new ResolveInfo());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.nordalor.quanji",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}

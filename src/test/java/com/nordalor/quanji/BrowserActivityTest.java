/*
 * Drives the full-screen viewer in Robolectric and checks its fitted picture, touch gestures, the
 * toast for a missing file and setting the wallpaper. Each test opens the viewer either as the
 * list does, by replaying the intent the list started, or with a hand-built intent. Touches are
 * built by touch() and sent through the activity, and the tests read their effect from the view's
 * image matrix. Wallpaper work runs through ShadowPausedAsyncTask's executor override, either at
 * once or queued. The main looper is then idled so that the results posted back are seen.
 */
package com.nordalor.quanji;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordalor.quanji.activity.BrowserActivity;
import com.nordalor.quanji.activity.ListActivity;
import com.nordalor.quanji.activity.SplashActivity;
import com.nordalor.quanji.util.MyApp;
import com.nordalor.quanji.view.ImageControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private MyApp app;

    @Before
    public void start() {
        // The splash screen is set up first; MainActivityTest shows that this creates the cache
        // and saved folders and stores the screen size, which the list and viewer here work with.
        Robolectric.setupActivity(SplashActivity.class);
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Opens the viewer as the list does when its preview is tapped. */
    private BrowserActivity openFromList(int from) {
        // Clicking the preview makes the list record a start of the viewer. That intent is
        // replayed into a new BrowserActivity, which is also given window focus before its picture
        // is read.
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("From", from)).setup().get();
        list.findViewById(R.id.list_img).performClick();
        return Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().windowFocusChanged(true).get();
    }

    /**
     * Copies the nine matrix entries so that tests can index them with Matrix.MSCALE_X, MTRANS_X
     * and MTRANS_Y.
     */
    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /** A touch of one finger or, given two points, of two. */
    private static MotionEvent touch(int action, float... xy) {
        // Each x,y pair is one pointer: (100,100) gives one finger and (100,100,200,200) gives
        // two, with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, with precision 1 and zero meta state, buttons, device,
        // edge flags, source and flags.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsBundledAndSavedPictureFitted() {
        ImageControl image = openFromList(0).findViewById(R.id.bro_img);
        // The first bundled picture is 480 wide, and a scale below 1 shows that it was shrunk to
        // fit.
        assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        float[] fit = values(image);
        assertTrue(fit[Matrix.MSCALE_X] < 1);
        // Fitted and centred means equal margins on both sides: a view 320 wide with scale 0.5
        // draws the picture 240 wide at MTRANS_X 40, and 2*40+240 gives 320, within one pixel.
        assertEquals(image.getWidth(), 2 * fit[Matrix.MTRANS_X] + 480 * fit[Matrix.MSCALE_X], 1);

        // A fresh bundled list saves its first picture, so the saved list (From 1) has a file to
        // open, and the viewer decodes it 800 high.
        Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("From", 0)).setup().get()
                .findViewById(R.id.list_save).performClick();
        ImageControl saved = openFromList(1).findViewById(R.id.bro_img);
        assertEquals(800, ((BitmapDrawable) saved.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void missingPictureShowsToastAndStaysOpen() {
        // The path lies in the saved folder but names no file, so one toast is expected and the
        // viewer stays open.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent()
                .putExtra("From", 1).putExtra("imgUrl", app.getSAVED_PATH() + "gone"))
                .setup().windowFocusChanged(true).get();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoom() {
        BrowserActivity browser = openFromList(0);
        ImageControl image = browser.findViewById(R.id.bro_img);
        float[] fit = values(image);

        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Moving from (100,100) to (130,140) translates the matrix saved at the touch-down by
        // (30,40), so both translations grow by exactly those amounts.
        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 140));
        float[] moved = values(image);
        assertEquals(fit[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fit[Matrix.MTRANS_Y] + 40, moved[Matrix.MTRANS_Y], 0.01);

        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger at (200,200) is about 141 from the first, above ImageControl's limit
        // of 10, so the gesture becomes a zoom from the dragged matrix.
        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 200));
        // Spreading the fingers to (50,50) and (250,250) gives a spacing of about 283. That is
        // twice the 141, so the scale doubles while the drag leaves it at the fitted value.
        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 250, 250));
        browser.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        assertEquals(2 * fit[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void setsShownPictureAsWallpaperAndCloses() {
        // AsyncTask background work runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BrowserActivity browser = openFromList(0);
        browser.findViewById(R.id.bro_set).performClick();
        // The dialog is taken before the looper is idled so that its later dismissal can be
        // checked.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is the full 480-wide picture that the viewer shows.
        assertEquals(480, wallpaper.getWidth());
        assertEquals(browser.getString(R.string.action_settings), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        browser.findViewById(R.id.bro_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void closingWhileSettingKeepsPictureForWallpaper() {
        // Background work is queued instead, so that the viewer can be destroyed before setting
        // starts.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("From", 0).putExtra("imgUrl", "blue.jpg"))
                .setup().windowFocusChanged(true);
        browser.get().findViewById(R.id.bro_set).performClick();
        browser.pause().stop().destroy();
        // Running the task after destroy checks that closing the viewer does not recycle the
        // bitmap handed to the wallpaper.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertFalse(wallpaper.isRecycled());
    }
}

/*
 * Checks the category list in Robolectric for the sources picked by the "From" extra: 0 for
 * bundled assets, 1 for saved files and 2 for the network list. Each test opens a list and picks a
 * gallery position with select(). It then clicks preview, save, share or set, and checks the cache
 * and saved folders, the started intents, the toasts and the wallpaper. Files are named by the
 * hashCode of their asset path, as Tools.CopyAssets writes them. Thumbnails from "sm/" go into the
 * cache folder and full pictures from "jpg/" into the saved folder.
 */
package com.nordalor.quanji;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nordalor.quanji.activity.BrowserActivity;
import com.nordalor.quanji.activity.ListActivity;
import com.nordalor.quanji.activity.SplashActivity;
import com.nordalor.quanji.util.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private MyApp app;

    @Before
    public void start() {
        // The splash screen runs first so that the cache and saved folders exist.
        Robolectric.setupActivity(SplashActivity.class);
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    private ListActivity open(int from) {
        return Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("From", from))
                .setup().get();
    }

    private Gallery select(ListActivity list, int position) {
        Gallery gallery = list.findViewById(R.id.list_gallery);
        gallery.setSelection(position);
        // Idling the main looper lets the work posted by the selection change run, so the preview
        // and item backgrounds are up to date.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void bundledGalleryShowsThumbnailsPreviewAndOpensViewer() {
        ListActivity list = open(0);
        // Opening the bundled list copies each "sm/" thumbnail into the cache folder.
        for (String name : new String[] {"blue.jpg", "green.jpg", "red.jpg"}) {
            assertTrue(new File(app.getIMAGECACHE_PATH() + ("sm/" + name).hashCode()).exists());
        }
        Gallery gallery = select(list, 1);

        assertEquals(3, gallery.getCount());
        ImageView chosen = (ImageView) gallery.getSelectedView();
        assertNotNull(((BitmapDrawable) chosen.getDrawable()).getBitmap());
        // Only the selected thumbnail carries the item background; the first one, not selected,
        // has none.
        assertEquals(R.drawable.bg_samll_item, shadowOf(chosen.getBackground()).getCreatedFromResId());
        assertNull(gallery.getChildAt(0).getBackground());
        Bitmap preview = ((BitmapDrawable) ((ImageView) list.findViewById(R.id.list_img)).getDrawable()).getBitmap();
        assertEquals(120, preview.getWidth());

        list.findViewById(R.id.list_img).performClick();
        Intent browse = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(0, browse.getIntExtra("From", -1));
        // Position 1 is green.jpg, so the bundled gallery lists blue, green and red in that order.
        assertEquals("green.jpg", browse.getStringExtra("imgUrl"));
    }

    @Test
    public void saveCopiesFullPictureToSavedFolder() {
        ListActivity list = open(0);
        select(list, 2);
        list.findViewById(R.id.list_save).performClick();

        // Position 2 is red.jpg, and saving copies "jpg/red.jpg" under its hashCode.
        File saved = new File(app.getSAVED_PATH() + ("jpg/red.jpg").hashCode());
        assertTrue(saved.exists());
        assertEquals(list.getString(R.string.save_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedGalleryDeletesSelectedPictures() {
        ListActivity bundled = open(0);
        // Saving at the first position and then at position 1 leaves two saved files.
        bundled.findViewById(R.id.list_save).performClick();
        select(bundled, 1);
        bundled.findViewById(R.id.list_save).performClick();

        ListActivity list = open(1);
        Button delete = list.findViewById(R.id.list_save);
        // In the saved list, the save button reads del_ok and deletes.
        assertEquals(list.getString(R.string.del_ok), delete.getText().toString());
        Gallery gallery = select(list, 1);
        assertEquals(2, gallery.getCount());

        // Deleting removes the selected file from the folder and the gallery, and the selection
        // falls back to 0.
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new File(app.getSAVED_PATH()).list().length);
        assertEquals(1, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        list.findViewById(R.id.list_share).performClick();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share then sends the one file left in the folder.
        assertEquals(new File(app.getSAVED_PATH()).listFiles()[0],
                new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.getCount());
        // Earlier starts are cleared, so a share that starts nothing leaves null.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.list_share).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void emptySavedListIgnoresShareSetAndDelete() {
        // With no saved files, share, set and delete start nothing and throw nothing.
        ListActivity list = open(1);
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.list_share).performClick();
        list.findViewById(R.id.list_set).performClick();
        list.findViewById(R.id.list_save).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void networkListClosesWithoutDownloads() {
        // Passes when the network list can be created and destroyed without an exception.
        Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("From", 2))
                .setup().destroy();
    }

    @Test
    public void shareSendsSelectedPictureFile() {
        ListActivity list = open(0);
        select(list, 0);
        list.findViewById(R.id.list_share).performClick();

        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("blue.jpg"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points at the cached thumbnail file, not at the full picture.
        assertEquals(app.getIMAGECACHE_PATH() + ("sm/blue.jpg").hashCode(), stream.getPath());
        assertTrue(new File(stream.getPath()).exists());
    }

    @Test
    public void setWallpaperFromSelectedPicture() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListActivity list = open(0);
        select(list, 0);
        list.findViewById(R.id.list_set).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The list sets the 120-wide thumbnail as wallpaper, while the viewer sets the 480-wide
        // picture.
        assertEquals(120, wallpaper.getWidth());
        assertEquals(list.getString(R.string.action_settings), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }
}

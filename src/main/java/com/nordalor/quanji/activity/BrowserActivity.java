/*
 * Shows one wallpaper picture full screen and can set it as the device wallpaper. The intent's
 * From value chooses whether imgUrl names an asset under jpg/ or a file path. init decodes that
 * picture whenever window focus changes and hands the bitmap, screen size and status bar height to
 * ImageControl. Touch events are forwarded to ImageControl, and the set button runs SetWallTask,
 * which applies the shared bm off the main thread while a spinner shows. onDestroy recycles bm
 * only when no task was started or the last one has finished.
 */
package com.nordalor.quanji.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordalor.quanji.R;
import com.nordalor.quanji.util.Contants;
import com.nordalor.quanji.util.MyApp;
import com.nordalor.quanji.util.Tools;
import com.nordalor.quanji.view.ImageControl;

import java.io.IOException;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom view that draws the picture; init gives it the bitmap and screen size, and
     * onTouchEvent feeds it each gesture.
     */
    private ImageControl imgControl;
    /**
     * Picture shared by init, SetWallTask and onDestroy; init replaces it on each call.
     */
    private Bitmap bm;
    private ProgressDialog pd;
    /**
     * Last started wallpaper task, kept so onDestroy can tell whether bm is still in use.
     */
    private SetWallTask swt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        // Ads are set up after setContentView because initAds looks up the bro_ads container in
        // that layout.
        initAds();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        imgControl = (ImageControl) findViewById(R.id.bro_img);
        findViewById(R.id.bro_close).setOnClickListener(BrowserActivity.this);
        findViewById(R.id.bro_set).setOnClickListener(BrowserActivity.this);
    }

    void getData() {
        String imgUrl = getIntent().getStringExtra("imgUrl");
    }

    private void init() {
        // A missing From extra counts as FROM_RECOMMEND, so imgUrl is then read as an asset name.
        int from = getIntent().getIntExtra("From", MyApp.FROM_RECOMMEND);

        String url = getIntent().getStringExtra("imgUrl");

        switch (from) {
            case MyApp.FROM_RECOMMEND:
                // Recommended pictures are packaged assets, e.g. imgUrl 'a.jpg' loads asset
                // 'jpg/a.jpg'.
                bm = Tools.getBitmapFromAsset(BrowserActivity.this, "jpg/"
                        + url);

                break;
            case MyApp.FROM_SAVED:
            case MyApp.FROM_LIST:
                // Saved and list pictures arrive as full file paths built by ListActivity.
                bm = BitmapFactory.decodeFile(url);
                break;

            default:
                break;
        }
        imgControl.setImageBitmap(bm);

        // Takes the bitmap back from the view: a copy of its drawing cache when one exists, else
        // the drawable's own bitmap.
        if (imgControl.getDrawingCache() != null) {
            bm = Bitmap.createBitmap(imgControl.getDrawingCache());
        } else {
            bm = ((BitmapDrawable) imgControl.getDrawable()).getBitmap();
        }

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge is the status bar height; e.g. a 1280-pixel-high display
        // with frame.top 50 leaves screenH 1230.
        int statusBarHeight = frame.top;
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        int screenH = getWindowManager().getDefaultDisplay().getHeight()
                - statusBarHeight;
        // Without a bitmap ImageControl is not initialised and only a short toast appears.
        if (bm != null) {
            imgControl.imageInit(bm, screenW, screenH, statusBarHeight, null);
        } else {
            Toast.makeText(BrowserActivity.this,
                    "\u9365\u5267\u5896\u9354\u72ba\u6d47\u6fb6\u8fab\u89e6\u951b\u5c83\ue1ec\u7ecb\u5d85\ufffd\u9350\u5d88\u762f\u951b\ufffd",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // Masking drops the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN;
        // other actions such as ACTION_POINTER_UP are ignored here.
        switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 第一个點
                imgControl.mouseDown(mEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 第二个点
                imgControl.mousePointDown(mEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                imgControl.mouseMove(mEvent);
                break;
            case MotionEvent.ACTION_UP:
                imgControl.mouseUp();
                break;

            default:
                break;
        }
        return super.onTouchEvent(mEvent);
    }

    /**
     * Loads the picture here rather than in onCreate, since the visible frame and view sizes are
     * measured by now; this runs on every focus change, gained or lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bro_set:
                // A new task on each click; swt keeps only the latest for onDestroy's check.
                swt = new SetWallTask();
                swt.execute("");
                break;
            case R.id.bro_close:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Applies bm as wallpaper; onPreExecute and onPostExecute run on the main thread around the
     * background call and share the pd field.
     */
    class SetWallTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(BrowserActivity.this);
            pd.setMessage(getString(R.string.action_settings));
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // Stays false when setWallpaper throws IOException, which selects the failure toast.
            boolean b = false;
            try {
                // Runs off the main thread; onDestroy leaves bm to this call while it runs.
                setWallpaper(bm);
                b = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                Toast.makeText(BrowserActivity.this,
                        getResources().getString(R.string.action_settings),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(BrowserActivity.this,
                        getResources().getString(R.string.set_f),
                        Toast.LENGTH_SHORT).show();
            }

            // Dismisses the spinner after either toast.
            pd.cancel();

        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Frees native bitmap memory unless a wallpaper task still uses it; bm must not be drawn
        // after this.
        if (bm != null && (swt == null || swt.getStatus() == AsyncTask.Status.FINISHED))
            bm.recycle();
    }

    public void initAds() {
        // Uses the application context and the bro_ads container from the browser layout.
        Contants.initAD(getApplicationContext(),
                (LinearLayout) findViewById(R.id.bro_ads));
    }

}

/*
 * Shows a strip of wallpaper thumbnails with a large preview of the selected one, from one of
 * three sources given by the intent's From extra: packaged assets, the saved folder, or a
 * downloaded list kept in MyApp. Selecting a thumbnail sets url and imgPath. The buttons then use
 * these to open BrowserActivity, share, set the wallpaper in SetWallTask, save a copy or, for
 * saved pictures, delete the file. For the list source the gallery and views are built when
 * handler gets message 0, and onDestroy cancels the download handlers.
 */
package com.nordalor.quanji.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalor.quanji.R;
import com.nordalor.quanji.adapter.MyGalleryAdapter;
import com.nordalor.quanji.bean.ImgBean;
import com.nordalor.quanji.img.DecImg;
import com.nordalor.quanji.net.JiaguServer;
import com.nordalor.quanji.util.Contants;
import com.nordalor.quanji.util.L;
import com.nordalor.quanji.util.MyApp;
import com.nordalor.quanji.util.Tools;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private Gallery gallery;
    private ImageView bigImg;

    /**
     * File names for the asset and saved sources, rebuilt after a delete.
     */
    private String[] imgs;
    /**
     * Source constant from the intent; it chooses how url becomes a file path in onItemSelected
     * and onClick, and it is passed to the adapter.
     */
    private int from;

    private MyGalleryAdapter mgAdapter;
    private DecImg decImg;

    /**
     * Name or path of the selected item as stored in its ImgBean; null until something is selected
     * and again after onNothingSelected.
     */
    private String url;
    /**
     * File the preview was decoded from; share and SetWallTask use it too.
     */
    private String imgPath;
    private TextView title;
    /**
     * Index of the selected item, reused to reselect after deleting a saved picture.
     */
    private int itemPosition;

    /**
     * List backing the gallery for the asset and saved sources; refilled in place after a delete.
     */
    private List<ImgBean> locList;
    /**
     * Spinner shared by SetWallTask and handler message 1; message 1 cancels it, so pd must be set
     * before that message arrives.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        // A missing From extra means the asset source.
        from = getIntent().getIntExtra("From", MyApp.FROM_RECOMMEND);
        switch (from) {
            case MyApp.FROM_RECOMMEND:// assets
                // Each thumbnail asset under sm/ is copied into the image cache, and the bean
                // keeps only its bare name.
                imgs = Tools.getImgsFromAssets(ListActivity.this, "sm");

                locList = new ArrayList<ImgBean>();
                for (String str : imgs) {
                    Tools.CopyAssets(ListActivity.this,
                            myApp.getIMAGECACHE_PATH(), "sm/" + str);
                    ImgBean ib = new ImgBean();
                    ib.setiUrl(str);
                    locList.add(ib);
                }
                initGallery(locList);

                initView();
                initAds();
                break;
            case MyApp.FROM_SAVED:// down
                // Saved beans keep whatever Tools.getSaved returns; onItemSelected and the delete
                // step use it directly as a file path.
                imgs = Tools.getSaved(myApp.getSAVED_PATH());

                locList = new ArrayList<ImgBean>();
                for (String str : imgs) {
                    ImgBean ib = new ImgBean();
                    ib.setiUrl(str);
                    locList.add(ib);
                }
                initGallery(locList);

                initView();
                initAds();
                break;
            case MyApp.FROM_LIST:
                // The list source builds nothing here; handler message 0 sets up the gallery,
                // views and ads later.
                break;

            default:
                break;
        }
    }

    /**
     * Message 0 builds the screen from MyApp's total list; message 1 selects its first item and
     * closes the spinner. Both put code in the title.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initGallery(myApp.getTotalList());
                    initView();
                    initAds();
                    title.setText(code);
                    for (ImgBean bean : myApp.getTotalList()) {
                        String url = bean.getiUrl();
                        File file = new File(myApp.getIMAGECACHE_PATH()
                                + url.hashCode());
                        file.exists();
                    }
                    break;
                case 1:
                    gallery.setSelection(0);
                    pd.cancel();
                    title.setText(code);
                    for (ImgBean bean : myApp.getTotalList()) {
                        String url = bean.getiUrl();
                        File file = new File(myApp.getIMAGECACHE_PATH()
                                + url.hashCode());
                        file.exists();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void initView() {
        super.initView();
        title = (TextView) findViewById(R.id.list_title);
        findViewById(R.id.list_back).setOnClickListener(ListActivity.this);
        ImageButton ibtn_next = (ImageButton) findViewById(R.id.list_next);
        // Sources whose constant is below FROM_LIST get the app name as title and no next button;
        // the others get a next button whose image depends on whether the device language is 'zh'.
        if (from < MyApp.FROM_LIST) {
            ibtn_next.setVisibility(View.GONE);
            title.setText(R.string.app_name);
        } else {
            ibtn_next.setOnClickListener(ListActivity.this);
            if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                ibtn_next.setImageResource(R.drawable.next_sort_selector_cn);
            } else {
                ibtn_next.setImageResource(R.drawable.next_sort_selector_en);
            }
        }

        findViewById(R.id.list_share).setOnClickListener(ListActivity.this);
        findViewById(R.id.list_set).setOnClickListener(ListActivity.this);
        // For saved pictures the save button deletes instead, so it is relabelled.
        if (from == MyApp.FROM_SAVED) {
            Button btn_save = (Button) findViewById(R.id.list_save);
            btn_save.setText(getString(R.string.del_ok));
        }
        findViewById(R.id.list_save).setOnClickListener(ListActivity.this);

        bigImg = (ImageView) findViewById(R.id.list_img);
        bigImg.setOnClickListener(ListActivity.this);
        // bigImg and decImg are used by onItemSelected, so initView must run before the gallery
        // reports a selection.
        decImg = new DecImg();

    }

    /**
     * Creates a new adapter over imgList on each call and lets this activity receive both click
     * and selection events; selection drives the preview.
     */
    private void initGallery(List<ImgBean> imgList) {
        gallery = (Gallery) findViewById(R.id.list_gallery);
        mgAdapter = new MyGalleryAdapter(ListActivity.this, myApp, imgList,
                from);
        gallery.setAdapter(mgAdapter);
        gallery.setOnItemClickListener(this);
        gallery.setOnItemSelectedListener(this);
    }

    public void initAds() {
        // Needs the list layout already set, since it looks up list_ads.
        Contants.initAD(getApplicationContext(),
                (LinearLayout) findViewById(R.id.list_ads));
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, as in an empty list, there is no picture to show, share, set or
        // save.
        if (url == null && v.getId() != R.id.list_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.list_back:
                finish();
                break;
            case R.id.list_img:
                // For assets imgUrl is the bare name that BrowserActivity prefixes with jpg/.
                // Saved items pass their path. List items pass the cache file named by
                // url.hashCode(), which can be negative, e.g. '-12345'.
                Intent intent = new Intent(ListActivity.this,
                        BrowserActivity.class);
                intent.putExtra("From", from);
                String imgUrl = null;
                switch (from) {
                    case MyApp.FROM_RECOMMEND:
                        imgUrl = url;
                        break;
                    case MyApp.FROM_SAVED:
                        imgUrl = url;
                        break;
                    case MyApp.FROM_LIST:
                        imgUrl = myApp.getIMAGECACHE_PATH() + url.hashCode();
                        break;

                    default:
                        break;
                }
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
                break;
            case R.id.list_share:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // The stream names the file that the selected picture's preview was decoded from.
                File imgFile = new File(imgPath);
                // The text joins the action_settings string, url, that string again, then PLAY_APP
                // and PLAY_KEY from MyApp.
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                getResources().getString(
                                        R.string.action_settings)
                                        + url
                                        + getResources().getString(
                                                R.string.action_settings)
                                        + myApp.getPLAY_APP()
                                        + myApp.getPLAY_KEY());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, null));
                break;
            case R.id.list_set:
                // Sets the wallpaper from imgPath off the main thread.
                SetWallTask swt = new SetWallTask();
                swt.execute("");
                break;
            case R.id.list_save:
                // Creates the saved folder, with any missing parents, before anything is copied
                // into it.
                File savedDir = new File(myApp.getSAVED_PATH());
                if (!savedDir.exists()) {
                    savedDir.mkdirs();
                }
                switch (from) {
                    case MyApp.FROM_RECOMMEND:
                        L.l(url);
                        // Copies the full-size asset jpg/<name> rather than the sm/ thumbnail.
                        Tools.CopyAssets(ListActivity.this,
                                myApp.getSAVED_PATH(), "jpg/" + url);
                        Toast.makeText(this, getString(R.string.save_s),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case MyApp.FROM_SAVED:
                        // Deletes the saved file at url, then rereads the folder so the gallery
                        // shows what remains.
                        Tools.delete(new File(url));
                        locList.clear();
                        imgs = Tools.getSaved(myApp.getSAVED_PATH());
                        for (String str : imgs) {
                            ImgBean ib = new ImgBean();
                            ib.setiUrl(str);
                            locList.add(ib);
                        }
                        // Refreshes the gallery; then, e.g., deleting index 2 of three leaves two
                        // items and min(2, 1) reselects index 1.
                        mgAdapter.notifyDataSetChanged();
                        // Keeps the old index, or the new last item after deleting the last one.
                        gallery.setSelection(Math.min(itemPosition, locList.size() - 1));
                        break;
                    case MyApp.FROM_LIST:

                        String oldPath = myApp.getIMAGECACHE_PATH()
                                + url.hashCode();
                        // The saved name is the url hash plus the extension after the last dot,
                        // e.g. 'p/a.jpg' gives its hash followed by '.jpg'.
                        String newPath = myApp.getSAVED_PATH() + url.hashCode()
                                + url.substring(url.lastIndexOf("."));
                        boolean copy = Tools.copyFile(oldPath, newPath);
                        // The toast reports the copyFile result.
                        if (copy) {
                            Toast.makeText(this, getString(R.string.save_s),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getString(R.string.save_f),
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id) {
        itemPosition = position;
        gallery.setSelection(position);

        // Gallery children cover only the visible items, so the index is relative: with first
        // visible 3 and position 5 the highlighted child is 2, and all other children lose their
        // background.
        ImageView iv = (ImageView) gallery.getChildAt(position
                - gallery.getFirstVisiblePosition());
        iv.setBackgroundResource(R.drawable.bg_samll_item);
        int m = gallery.getChildCount();

        for (int i = 0; i < m; i++) {
            if (i != position - gallery.getFirstVisiblePosition()) {
                gallery.getChildAt(i).setBackgroundResource(0);
            }
        }
        ImgBean item = (ImgBean) adapterView.getItemAtPosition(position);
        url = item.getiUrl();

        switch (from) {
            case MyApp.FROM_RECOMMEND:
                // The cache file for an asset thumbnail is keyed on the hash of 'sm/' plus its
                // name, the same string onCreate passes to CopyAssets.
                imgPath = myApp.getIMAGECACHE_PATH() + ("sm/" + url).hashCode();

                break;
            case MyApp.FROM_SAVED:
                // Saved items already hold a file path.
                imgPath = url;

                break;
            case MyApp.FROM_LIST:
                // List items are cached under the hash of their url.
                imgPath = myApp.getIMAGECACHE_PATH() + url.hashCode();
                break;

            default:
                break;
        }
        // Passes the path with 400 and 300 to decImg; the returned bitmap becomes the preview.
        bigImg.setImageBitmap(decImg.decodeSampleBitmapFromUri(imgPath, 400, 300));
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // With url null, onClick ignores every button except back.
        url = null;
    }

    /**
     * Same flow as in BrowserActivity, but it decodes imgPath afresh in the background and returns
     * true only when setWallpaper does not throw IOException.
     */
    class SetWallTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(ListActivity.this);
            pd.setMessage(getString(R.string.action_settings));
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            boolean b = false;
            try {
                // Decodes the file that the selected picture's preview was decoded from.
                setWallpaper(BitmapFactory.decodeFile(imgPath));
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
                Toast.makeText(ListActivity.this,
                        getResources().getString(R.string.action_settings),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(ListActivity.this,
                        getResources().getString(R.string.set_f),
                        Toast.LENGTH_SHORT).show();
            }

            // Closes this task's spinner after either toast.
            pd.cancel();

        }

    }

    protected void onDestroy() {
        // Only the list source has download handlers; each non-null one in httpList is cancelled
        // with true before the activity is torn down.
        if (from == MyApp.FROM_LIST) {
            L.l("ListActivity_onDestroy : httpList.size() " + httpList.size());
            cancelDL();
        }
        super.onDestroy();
    }

    /**
     * Back closes the screen directly with finish.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Download handlers for the list source, cancelled in onDestroy.
     */
    private List<HttpHandler<?>> httpList = new ArrayList<HttpHandler<?>>();
    /**
     * Text shown as the title by both handler messages.
     */
    private String code;
    private JiaguServer js;

    private void cancelDL() {
        for (HttpHandler<?> httpHandler : httpList) {
            if (httpHandler != null) {
                httpHandler.cancel(true);
            }
        }
    }

}

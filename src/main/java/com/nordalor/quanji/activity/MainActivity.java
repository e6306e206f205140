/*
 * Main screen with a bottom bar of three tabs above a swappable content area. onCreate wires the
 * tabs, builds the "local" panel once from a random image in the assets "sm" folder, shows it, and
 * then fills the main_ads container. The panel's two images open ListActivity with a "From" extra
 * naming the list source, and item clicks on a SortBean list open it with a category "Code" as
 * well. Pressing back clears the image cache on a background thread and asks whether to rate the
 * app or exit.
 */
package com.nordalor.quanji.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalor.quanji.R;
import com.nordalor.quanji.bean.SortBean;
import com.nordalor.quanji.util.Contants;
import com.nordalor.quanji.util.L;
import com.nordalor.quanji.util.MyApp;
import com.nordalor.quanji.util.Tools;

import java.io.File;
import java.util.Random;

/**
 * Acts as the click listener for the bottom tabs and the panel images; onItemClick expects every
 * adapter item to be a SortBean.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
  private TextView tv_local;
  private TextView tv_more;
  private TextView tv_sort;
  private String[] assets_sm;
  private LayoutInflater inflater;
  private TextView title;
  private RelativeLayout contentLayout;
  /**
   * Inflated once, then re-attached whenever the local tab is chosen, so its random image stays
   * the same while the activity lives.
   */
  private View localView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    // Order matters: initLocalView needs the inflater set in initView, and change2localView needs
    // both the tab views and localView.
    initView();
    initLocalView();
    change2localView();
    initAds();

  }

  @Override
  public void initView() {
    super.initView();
    title = (TextView) findViewById(R.id.main_title);
    tv_local = (TextView) findViewById(R.id.main_bottom_local);
    tv_local.setOnClickListener(this);
    tv_sort = (TextView) findViewById(R.id.main_bottom_sort);
    tv_sort.setOnClickListener(this);
    tv_more = (TextView) findViewById(R.id.main_bottom_more);
    tv_more.setOnClickListener(this);
    contentLayout = (RelativeLayout) findViewById(R.id.main_content);
    inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private void initLocalView() {
    // The "sm" asset folder must hold at least one file, because Random.nextInt(0) throws
    // IllegalArgumentException.
    assets_sm = Tools.getImgsFromAssets(this, "sm");
    Random random = new Random();
    int position = random.nextInt(assets_sm.length);
    final Bitmap bm = Tools.getBitmapFromAsset(this, "sm/" + assets_sm[position]);
    localView = inflater.inflate(R.layout.local, null);
    ImageView local_rec_img = (ImageView) localView.findViewById(R.id.local_rec_img);
    local_rec_img.setImageBitmap(bm);
    ImageView local_col_img = (ImageView) localView.findViewById(R.id.local_col_img);
    TextView local_rec_text = (TextView) localView.findViewById(R.id.local_rec_text);
    int num = assets_sm.length;
    // Shows the app name with the asset count, e.g. 12 files gives "Name(12)".
    local_rec_text.setText(getString(R.string.app_name) + "(" + num + ")");
    TextView local_col_text = (TextView) localView.findViewById(R.id.local_col_text);
    local_rec_img.setOnClickListener(this);
    local_col_img.setOnClickListener(this);
  }

  private void change2localView() {
    // Only the local tab gets the pressed drawable; the other two are reset to their normal icons.
    Drawable drawable_local = this.getResources().getDrawable(R.drawable.local_press);
    Drawable drawable_sort = this.getResources().getDrawable(R.drawable.sort);
    Drawable drawable_more = this.getResources().getDrawable(R.drawable.more);
    tv_local.setCompoundDrawablesWithIntrinsicBounds(null, drawable_local, null, null);
    tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, drawable_sort, null, null);
    tv_more.setCompoundDrawablesWithIntrinsicBounds(null, drawable_more, null, null);
    title.setText(R.string.local);
    // Clearing first is required: a view can have only one parent, so adding localView while it is
    // still attached would throw IllegalStateException.
    contentLayout.removeAllViews();
    contentLayout.addView(localView);
  }

  private void change2sortView() {
    // The sort tab only shows a short toast and does not swap the content area.
    Toast.makeText(this, getString(R.string.conn_f), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.local_rec_img:
      Intent intent2list_rec = new Intent(MainActivity.this, ListActivity.class);
      // The "From" value picks the image source; MyGalleryAdapter switches on the same MyApp
      // constants.
      intent2list_rec.putExtra("From", MyApp.FROM_RECOMMEND);
      startActivity(intent2list_rec);
      break;
    case R.id.local_col_img:
      Intent intent2list_col = new Intent(MainActivity.this, ListActivity.class);
      intent2list_col.putExtra("From", MyApp.FROM_SAVED);
      startActivity(intent2list_col);
      break;
    case R.id.main_bottom_local:
      change2localView();
      break;
    case R.id.main_bottom_sort:
      change2sortView();
      break;
    case R.id.main_bottom_more:
      // Tries the store app URI (PLAY_APP + PLAY_KEY) first, and only when no activity handles it
      // opens PLAY_URL + PLAY_KEY instead.
      Intent localIntent = new Intent(Intent.ACTION_VIEW);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.setData(Uri.parse(myApp.getPLAY_APP() + myApp.getPLAY_KEY()));
      try {
        startActivity(localIntent);
      } catch (ActivityNotFoundException e) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setData(Uri.parse(myApp.getPLAY_URL() + myApp.getPLAY_KEY()));
        startActivity(intent2);
      }
      break;

    default:
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // A ClassCastException is thrown here if the adapter holds anything other than SortBean.
    SortBean bean = (SortBean) adapterView.getItemAtPosition(position);
    Intent intent2list = new Intent(MainActivity.this, ListActivity.class);
    intent2list.putExtra("Code", bean.getsCode());
    intent2list.putExtra("From", MyApp.FROM_LIST);
    startActivity(intent2list);
  }

  
  
  public void initAds() {
    Contants.initAD(this, (LinearLayout) this.findViewById(R.id.main_ads));
  }

  
  /**
   * Picks a random asset name the same way initLocalView does, but returns only the file name.
   */
  String getTestData() {
    String[] imgs = Tools.getImgsFromAssets(this, "sm");
    Random random = new Random();
    int num = random.nextInt(imgs.length);
    return imgs[num];
  }
  
  @Override
  public void onBackPressed() {
    // Cache deletion runs off the UI thread so the dialog appears without waiting on file I/O; the
    // delete is skipped when the folder is empty.
    new Thread(new Runnable() {
      @Override
      public void run() {
        File f = new File(myApp.getIMAGECACHE_PATH());
        if(f.exists()&&f.list().length!=0){
          Tools.delete(f);
        }
      }
    }).start();
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
    alertDialog.setTitle(R.string.hello_user);
    alertDialog.setMessage(R.string.say_to_user);
    alertDialog.setIcon(R.drawable.icon);
    alertDialog.setNegativeButton(R.string.appraise, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String url = "market://details?id=" + getPackageName();
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
          startActivity(i);
        } catch (android.content.ActivityNotFoundException anfe) {
          i.setData(Uri
              .parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
          startActivity(Intent.createChooser(i, getTitle()));
        }
      }
    });
    // Back itself never closes the activity; only this button finishes it.
    alertDialog.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.this.finish();
      }
    });

    alertDialog.create().show();
  }

  
  
  /**
   * Logs screen and view sizes. Usable height is display height minus the visible frame's top,
   * e.g. 800 - 38 = 762.
   */
  void getWH(){
    
    
    Rect frame = new Rect();

    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    int statusBarHeight = frame.top;
    
    int contentw = getWindowManager().getDefaultDisplay().getWidth();
    int contenth = getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight;
    
    L.l(statusBarHeight);
    L.l(""+contentw+" : "+contenth);
    
    
    // measure(0, 0) passes an UNSPECIFIED MeasureSpec, so the logged sizes are what each view asks
    // for, not its laid-out size.
    findViewById(R.id.main).measure(0, 0);
    findViewById(R.id.main_title).measure(0, 0);
    findViewById(R.id.main_bottom).measure(0, 0);
    contentLayout.measure(0, 0);
    L.l("\u7039\u4ecb\u73ee   \u9423\u5c84\u6f70    "+findViewById(R.id.main).getMeasuredWidth()+" : "+findViewById(R.id.main).getMeasuredHeight());
    L.l("\u7039\u4ecb\u73ee   \u93cd\u56ec\ue57d\u93cd\ufffd   "+findViewById(R.id.main_title).getMeasuredWidth()+" : "+findViewById(R.id.main_title).getMeasuredHeight());
    L.l("\u7039\u4ecb\u73ee   \u93b8\u5910\u6333\u93cd\ufffd   "+findViewById(R.id.main_bottom).getMeasuredWidth()+" : "+findViewById(R.id.main_bottom).getMeasuredHeight());
    L.l("\u7039\u4ecb\u73ee   \u9350\u546d\ue190    "+contentLayout.getMeasuredWidth()+" : "+contentLayout.getMeasuredHeight());
    
  }
  
}

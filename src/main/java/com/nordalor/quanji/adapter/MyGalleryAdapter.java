/*
 * Feeds a Gallery with ImgBean thumbnails, building a new 120x120 ImageView on every call and
 * decoding each image at 80x80 through DecImg. Where the file comes from depends on the "From"
 * value passed in, the same MyApp constant that MainActivity sends to ListActivity. Cached files
 * are named by the decimal String.hashCode of a path, which can be negative.
 */
package com.nordalor.quanji.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nordalor.quanji.R;
import com.nordalor.quanji.bean.ImgBean;
import com.nordalor.quanji.img.DecImg;
import com.nordalor.quanji.util.MyApp;

import java.io.File;
import java.util.List;

public class MyGalleryAdapter extends BaseAdapter {
  private Activity activity;
  private List<ImgBean> imgList;
  private int from;
  private DecImg decImg;
  private MyApp myApp;
  /**
   * from should be one of the MyApp FROM_ constants; any other value leaves each view without an
   * image.
   */
  public MyGalleryAdapter(Activity activity, MyApp myApp, List<ImgBean> imgList, int from) {
    this.activity = activity;
    this.myApp = myApp;
    this.imgList = imgList;
    this.from = from;
    LayoutInflater.from(activity);
    decImg = new DecImg();
  }

  @Override
  public int getCount() {
    return imgList.size();
  }

  @Override
  public ImgBean getItem(int position) {
    return imgList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // convertView is not reused, so every call allocates a fresh view.
    ImageView imgView = new ImageView(activity);
    imgView.setLayoutParams(new Gallery.LayoutParams(120, 120));
    imgView.setScaleType(ImageView.ScaleType.CENTER);
    switch (from) {
    case MyApp.FROM_RECOMMEND:
      // For "a.jpg" the cache file is IMAGECACHE_PATH plus the hashCode of "sm/a.jpg".
      Bitmap b0 = decImg.decodeSampleBitmapFromUri(myApp.getIMAGECACHE_PATH()
          + ("sm/" +getItem(position).getiUrl()).hashCode(), 80, 80);
      imgView.setImageBitmap(b0);
      break;
    case MyApp.FROM_SAVED:
      // Here the URL is used directly as a file path.
      Bitmap b1 = decImg.decodeSampleBitmapFromUri( getItem(position).getiUrl(),80,80);
      imgView.setImageBitmap(b1);
      break;
    case MyApp.FROM_LIST:
      // Until the image is cached the loading drawable shows; control then falls into default,
      // which only breaks.
      File f = new File(myApp.getIMAGECACHE_PATH() + getItem(position).getiUrl().hashCode());
      if (f.exists()) {
         Bitmap b = decImg.decodeSampleBitmapFromUri(myApp.getIMAGECACHE_PATH()
            + getItem(position).getiUrl().hashCode(),80,80);
        imgView.setImageBitmap(b);
      } else {
        imgView.setImageResource(R.drawable.loading);
      }
    default:
      break;
    }

    return imgView;
  }
}

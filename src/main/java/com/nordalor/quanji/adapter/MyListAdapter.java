/*
 * Adapter for a list of SortBean categories, each row showing a name and an icon from item_sort.
 * Rows are recycled through a ViewHolder stored in the view tag. The icon is read from SORT_PATH
 * plus the hashCode of the bean's sPath when that file exists, and the loading drawable is shown
 * when it does not.
 */
package com.nordalor.quanji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalor.quanji.R;
import com.nordalor.quanji.bean.SortBean;
import com.nordalor.quanji.img.DecImg;
import com.nordalor.quanji.util.MyApp;

import java.io.File;
import java.util.List;

public class MyListAdapter extends BaseAdapter {

  private Context context;
  private List<SortBean> sortList;
  private LayoutInflater inflater;
  private String[] imgs;
  private DecImg decImg;
  private MyApp myApp;
  
  public MyListAdapter(Context context, MyApp myApp, List<SortBean> sortList) {
    this.context = context;
    this.myApp = myApp;
    this.sortList = sortList;
    this.inflater = LayoutInflater.from(context);
    decImg = new DecImg();
  }

  @Override
  public int getCount() {
    return sortList.size();
  }

  @Override
  public SortBean getItem(int position) {
    return sortList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row gets inflated and tagged with its holder; a recycled row just takes the stored
    // holder back.
    ViewHolder VH = null;
    if (convertView == null) {
      // With a null parent, the layout_ attributes on item_sort's root are not applied.
      convertView = inflater.inflate(R.layout.item_sort, null);
      VH = new ViewHolder();
      VH.iV = (ImageView) convertView.findViewById(R.id.item_sort_img);
      VH.tV = (TextView) convertView.findViewById(R.id.item_sort_text);
      convertView.setTag(VH);
    } else {
      VH = (ViewHolder) convertView.getTag();
    }
    // The file name is the decimal String.hashCode of sPath, e.g. a path hashing to -120 gives
    // SORT_PATH + "-120".
    String path = myApp.getSORT_PATH() + getItem(position).getsPath().hashCode();
    VH.tV.setText(getItem(position).getsName());
    File f = new File(path);
    // If the file is missing the row shows the placeholder, not a recycled row's previous icon.
    if (f.exists()) {
      VH.iV.setImageBitmap(decImg.decodeSavedIcon(path));
    } else {
      VH.iV.setImageResource(R.drawable.loading);
    }
    return convertView;
  }

  /**
   * Keeps the row's views so findViewById runs only when a row is first inflated.
   */
  class ViewHolder {
    private ImageView iV;
    private TextView tV;
  }

}

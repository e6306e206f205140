package com.nordalor.quanji.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Contants {
	
	public static String ADKEY = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Each call adds a new banner to the layout, which alone keeps it.
	 */
	public static void initAD(Context context, LinearLayout ll) {
		AdView adview = new AdView(context);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(Contants.ADKEY);
		
		ll.addView(adview);
		AdRequest ar = new AdRequest.Builder().build();
		adview.loadAd(ar);
	}
}

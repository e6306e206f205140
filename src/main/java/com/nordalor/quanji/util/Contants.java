package com.nordalor.quanji.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Contants {
	
	public static String ADKEY = "ca-app-pub-0000000000000000/0000000000";
	
	private static AdView adview;
	
	/**
	 * Each call replaces the single static AdView, so only the banner from the latest call stays
	 * reachable here; the layout keeps a reference to the earlier ones.
	 */
	public static void initAD(Context context, LinearLayout ll) {
		adview = new AdView(context);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(Contants.ADKEY);
		
		ll.addView(adview);
		AdRequest ar = new AdRequest.Builder().build();
		adview.loadAd(ar);
	}
}

/*
 * Holds app-wide settings for the life of the process: onCreate opens a private preferences file
 * and fills in preference key names, folders under external storage, store search prefixes, a
 * publisher name and the starting browse source. Every other method is a plain getter or setter,
 * so any code holding this Application can read or replace these values, plus two shared lists and
 * a connection flag. Setters only change fields in memory and write nothing to storage, so their
 * changes last only until the process ends.
 */
package com.nordalor.quanji.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.nordalor.quanji.bean.ImgBean;

import java.util.List;

public class MyApp extends Application {

	private SharedPreferences shareds;
	/**
	 * Key names used inside the preferences file, each assigned once in onCreate.
	 */
	private String SHARED_UPDATE_SORT;
	private String SHARED_IS_FIRST_START;
	private String SHARED_SORTINFO;
	private String SHARED_PIXELS_WIDTH;
	private String SHARED_PIXELS_HEIGHT;

	/**
	 * Root folder; the cache, saved and category paths are this root plus a subfolder with a
	 * trailing slash.
	 */
	private String BASE_PATH;
	public static final String ASSET_PATH = "assetImgPath";
	private String IMAGECACHE_PATH;
	private String SAVED_PATH;
	private String SORT_PATH;
	/**
	 * Not assigned in onCreate, so it stays null until setADMOB_KEY is called.
	 */
	private String ADMOB_KEY;
	private String PLAY_APP;
	private String PLAY_URL;
	private String PLAY_KEY;
	/**
	 * Starts false and changes only through setISCONN.
	 */
	private boolean ISCONN;
	
	/**
	 * Values for FROM2BROWSER, which onCreate starts at FROM_RECOMMEND (0); the field is public,
	 * so code can also set it without the setter.
	 */
	public static final int FROM_RECOMMEND = 0;
	public static final int FROM_SAVED = 1;
	public static final int FROM_LIST = 2;
	public int FROM2BROWSER;
	
	/**
	 * Both lists stay null until their setters run, and their getters return the stored list
	 * itself, so a change made by one caller is seen by all.
	 */
	private List<String> codeList;
	private List<ImgBean> totalList;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// All preference keys set below are read and written through this one private file.
		setShareds(getSharedPreferences("Four", MODE_PRIVATE));
		setSHARED_UPDATE_SORT("updateCategory");
		setSHARED_IS_FIRST_START("isFirstStart");
		setSHARED_SORTINFO("categoryinfo");
		setSHARED_PIXELS_WIDTH("widthPixels");
		setSHARED_PIXELS_HEIGHT("heightPixels");
		// BASE_PATH must be set before the next three lines, which read the field directly; with
		// external storage at /sdcard, the cache path becomes /sdcard/JiaGu/Four/cache/.
		setBASE_PATH(Environment.getExternalStorageDirectory()+"/JiaGu/Four/");
		setIMAGECACHE_PATH(BASE_PATH + "cache/");
		setSAVED_PATH(BASE_PATH + "saved/");
		setSORT_PATH(BASE_PATH + "category/");
		setPLAY_APP("market://search?q=pub:");
		setPLAY_URL("http://market.android.com/search?q=pub:");
		setPLAY_KEY("samplepublisher");
		setFROM2BROWSER(FROM_RECOMMEND);
	}

	public SharedPreferences getShareds() {
		return shareds;
	}

	public void setShareds(SharedPreferences shareds) {
		this.shareds = shareds;
	}

	public String getBASE_PATH() {
		return BASE_PATH;
	}

	public void setBASE_PATH(String bASE_PATH) {
		BASE_PATH = bASE_PATH;
	}

	public String getIMAGECACHE_PATH() {
		return IMAGECACHE_PATH;
	}

	public void setIMAGECACHE_PATH(String iMAGECACHE_PATH) {
		IMAGECACHE_PATH = iMAGECACHE_PATH;
	}

	public String getSAVED_PATH() {
		return SAVED_PATH;
	}

	public void setSAVED_PATH(String sAVED_PATH) {
		SAVED_PATH = sAVED_PATH;
	}

	public String getSORT_PATH() {
		return SORT_PATH;
	}

	public void setSORT_PATH(String sORT_PATH) {
		SORT_PATH = sORT_PATH;
	}

	public String getADMOB_KEY() {
		return ADMOB_KEY;
	}

	public void setADMOB_KEY(String aDMOB_KEY) {
		ADMOB_KEY = aDMOB_KEY;
	}

	public String getSHARED_UPDATE_SORT() {
		return SHARED_UPDATE_SORT;
	}

	public void setSHARED_UPDATE_SORT(String sHARED_UPDATE_SORT) {
		SHARED_UPDATE_SORT = sHARED_UPDATE_SORT;
	}

	public String getSHARED_IS_FIRST_START() {
		return SHARED_IS_FIRST_START;
	}

	public void setSHARED_IS_FIRST_START(String sHARED_IS_FIRST_START) {
		SHARED_IS_FIRST_START = sHARED_IS_FIRST_START;
	}

	public String getSHARED_SORTINFO() {
		return SHARED_SORTINFO;
	}

	public void setSHARED_SORTINFO(String sHARED_SORTINFO) {
		SHARED_SORTINFO = sHARED_SORTINFO;
	}

	public String getSHARED_PIXELS_WIDTH() {
		return SHARED_PIXELS_WIDTH;
	}

	public void setSHARED_PIXELS_WIDTH(String sHARED_PIXELS_WIDTH) {
		SHARED_PIXELS_WIDTH = sHARED_PIXELS_WIDTH;
	}

	public String getSHARED_PIXELS_HEIGHT() {
		return SHARED_PIXELS_HEIGHT;
	}

	public void setSHARED_PIXELS_HEIGHT(String sHARED_PIXELS_HEIGHT) {
		SHARED_PIXELS_HEIGHT = sHARED_PIXELS_HEIGHT;
	}

	public String getPLAY_APP() {
		return PLAY_APP;
	}

	public void setPLAY_APP(String pLAY_APP) {
		PLAY_APP = pLAY_APP;
	}

	public String getPLAY_URL() {
		return PLAY_URL;
	}

	public void setPLAY_URL(String pLAY_URL) {
		PLAY_URL = pLAY_URL;
	}

	public String getPLAY_KEY() {
		return PLAY_KEY;
	}

	public void setPLAY_KEY(String pLAY_KEY) {
		PLAY_KEY = pLAY_KEY;
	}

	public int getFROM2BROWSER() {
		return FROM2BROWSER;
	}

	public void setFROM2BROWSER(int fROM2BROWSER) {
		FROM2BROWSER = fROM2BROWSER;
	}

	public boolean isISCONN() {
		return ISCONN;
	}

	public void setISCONN(boolean iSCONN) {
		ISCONN = iSCONN;
	}

	public List<ImgBean> getTotalList() {
		return totalList;
	}

	public void setTotalList(List<ImgBean> totalList) {
		this.totalList = totalList;
	}

	public List<String> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<String> codeList) {
		this.codeList = codeList;
	}


}

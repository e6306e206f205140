package com.nordalor.quanji.bean;

/**
 * One picture of a list: a bundled asset name, a saved file's full path or a network address,
 * depending on where the list comes from.
 */
public class ImgBean {

	/**
	 * Stored as given, so readers must know which of the three forms the list uses.
	 */
	private String iUrl;

	public String getiUrl() {
		return iUrl;
	}

	public void setiUrl(String iUrl) {
		this.iUrl = iUrl;
	}
}

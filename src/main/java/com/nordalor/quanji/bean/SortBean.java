package com.nordalor.quanji.bean;

/**
 * One category: the code that ListActivity asks for, the name shown and the path of its icon.
 */
public class SortBean {

	/**
	 * There is no setter or constructor, so only reflection can fill these private fields.
	 */
	private String sCode;
	private String sName;
	private String sPath;

	public String getsCode() {
		return sCode;
	}

	public String getsName() {
		return sName;
	}

	public String getsPath() {
		return sPath;
	}
}

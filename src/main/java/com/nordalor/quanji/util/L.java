/*
 * Writes any object's string form to the debug log under one tag.
 */
package com.nordalor.quanji.util;

import android.util.Log;

public class L {
	public static void l(Object o) {
		Log.d("JG", o + "");
	}
}

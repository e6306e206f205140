package com.nordalor.quanji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Tools {

	/**
	 * The file names in one assets folder; an unreadable folder gives none.
	 */
	public static String[] getImgsFromAssets(Context context, String folder) {
		try {
			return context.getAssets().list(folder);
		} catch (IOException e) {
			L.l(e);
			// Empty rather than null, so callers can loop over the result without a check.
			return new String[0];
		}
	}

	/**
	 * Decodes an asset such as "sm/name.jpg"; null when it can't be read.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			L.l(e);
			return null;
		}
	}

	/**
	 * Copies an asset to dir + assetPath.hashCode(), the name its readers look it up by.
	 */
	public static void CopyAssets(Context context, String dir, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			// The file is named by the hash of the whole asset path, so "sm/blue.jpg" becomes one
			// flat name. dir must end with a separator.
			copy(in, dir + assetPath.hashCode());
		} catch (IOException e) {
			// The failure is only logged. If the read fails partway, part of a file may be left
			// under that name.
			L.l(e);
		}
	}

	/**
	 * The full paths of the files in the saved folder, by name; none when the folder is missing.
	 */
	public static String[] getSaved(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return new String[0];
		}
		// Sorted by path, so the same folder gives the same positions on every call.
		Arrays.sort(files);
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getPath();
		}
		return paths;
	}

	/**
	 * True when the file at from was copied to to.
	 */
	public static boolean copyFile(String from, String to) {
		try (InputStream in = new FileInputStream(from)) {
			copy(in, to);
			// False also after a partial copy, which can leave part of a file at to.
			return true;
		} catch (IOException e) {
			L.l(e);
			return false;
		}
	}

	/**
	 * Deletes a file; a folder is emptied and kept, so the cache stays usable after a clear.
	 */
	public static void delete(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delete(child);
			}
		} else {
			file.delete();
		}
	}

	private static void copy(InputStream in, String to) throws IOException {
		try (OutputStream out = new FileOutputStream(to)) {
			// Only the n bytes read are written, because the last read may fill just part of the
			// buffer.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
	}
}

package com.nordalor.quanji.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files, sampled down so that thumbnails and previews stay small in memory.
 */
public class DecImg {

    /**
     * Decodes the file at path, halving its size while it stays at least reqWidth x reqHeight;
     * null when there is no such file.
     */
    public Bitmap decodeSampleBitmapFromUri(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Halves in powers of two: 1000x800 asked for at 200x200 gives 4, i.e. 250x200. Both
        // requested sizes must be positive, or the doubling overflows to zero.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap of an icon file saved before.
     */
    public Bitmap decodeSavedIcon(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

/*
 * Stand-in for the banner sizes of Google's mobile ads SDK, which is not rebuilt here: a size in
 * dp that the AdView stand-in takes for its area.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

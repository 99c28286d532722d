// Stand-in for EasyBlur's EasyBlur (not served here): with(context).bitmap(b).radius(r).scale(s).blur() shrinks the
// bitmap by the scale, box-blurs it (horizontal then vertical passes over its pixels, three times) and returns it.
package com.zhouwei.blurlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Blurs a bitmap through a builder chain. blur() shrinks it by the scale, which is at least 1:
 * 800x600 at scale 8 gives 100x75. It clamps the radius to 0..25 and runs three
 * horizontal-then-vertical box passes over the pixels. It returns the small blurred copy, or null
 * when no bitmap is set.
 */
public class EasyBlur {

    private Bitmap bitmap;
    private int radius = 10;
    private int scale = 8;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** How many times smaller the bitmap is made before blurring. */
    public EasyBlur scale(int scale) {
        this.scale = scale;
        return this;
    }

    public Bitmap blur() {
        if (bitmap == null) {
            return null;
        }
        Bitmap source = bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && source.getConfig() == Bitmap.Config.HARDWARE) {
            source = source.copy(Bitmap.Config.ARGB_8888, false); // pixels of hardware bitmaps can't be read
        }
        int s = Math.max(1, scale);
        int w = Math.max(1, source.getWidth() / s);
        int h = Math.max(1, source.getHeight() / s);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap out = small.isMutable() && small.getConfig() == Bitmap.Config.ARGB_8888 && small != bitmap
                ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(0, Math.min(radius, 25));
        if (r == 0) {
            return out;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box pass (along rows when horizontal, else along columns) from src to dst, edges clamped. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] =
                        ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}

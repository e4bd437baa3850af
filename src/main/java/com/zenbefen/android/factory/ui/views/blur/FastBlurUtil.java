package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/** Bitmap blur (two-pass box blur); safe off the main thread. */
public class FastBlurUtil {

    /** A blurred copy of the source with the given radius in px; null for a null source. */
    public static Bitmap toBlur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, h, w, radius, 1, w);
        boxBlur(tmp, pix, w, h, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs every line of src into dst: lines of length len, step between pixels and between lines. */
    private static void boxBlur(int[] src, int[] dst, int lines, int len, int r, int step, int lineStep) {
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    add(sum, src[base + i * step], 1);
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | (sum[3] / count);
                int out = i - r;
                int in = i + r + 1;
                if (out >= 0) {
                    add(sum, src[base + out * step], -1);
                    count--;
                }
                if (in < len) {
                    add(sum, src[base + in * step], 1);
                    count++;
                }
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}

/*
 * Box-blurs a bitmap on the CPU in two passes.
 */
package android.slkmedia.mediaplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurBitmapUtil {
    /** A box-blurred copy of bitmap; radius in pixels (at most 25). Null in, null out. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) return null;
        // The radius is cut to a whole number from 1 to 25, so 0.5 becomes 1 and 30 becomes 25.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.min(25, (int) radius));
        int[] src = new int[w * h], dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // A horizontal pass then a vertical one, r=2, gives a 5x5 box average.
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, red = 0, g = 0, b = 0, n = 0;
                    for (int k = -r; k <= r; k++) {
                        int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                        // Pixels outside the image are skipped and n counts only those used, so at
                        // x=0 with r=2 three pixels are averaged.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int p = src[yy * w + xx];
                        a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                    }
                    dst[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // After the swap, src holds the latest pass, and after both passes it holds the
            // result.
            int[] t = src; src = dst; dst = t;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(src, 0, w, 0, 0, w, h);
        return out;
    }
}

package apng;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import animation.AnimatableDrawable;

/** Stands in for the library's APNG drawable: shows the image's first frame (an APNG is a PNG). */
public class ApngDrawable extends AnimatableDrawable {
    /** The APNG at that asset path; with no such asset the drawable stays empty. */
    public static ApngDrawable create(Context context, String assetPath) {
        ApngDrawable drawable = new ApngDrawable();
        try (InputStream in = context.getAssets().open(assetPath)) {
            drawable.frame = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            drawable.frame = null;
        }
        return drawable;
    }

    /** The APNG of that raw resource; with no such resource the drawable stays empty. */
    public static ApngDrawable create(Context context, int rawRes) {
        ApngDrawable drawable = new ApngDrawable();
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            drawable.frame = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            drawable.frame = null;
        }
        return drawable;
    }
}

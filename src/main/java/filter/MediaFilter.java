/*
 * Base for media filters: a subclass reports, through an IncapableCause, why an album item cannot
 * be chosen and supplies its set of MIME types. It shares three constants: 0 and Integer.MAX_VALUE
 * as bounds, and 1024 per kilobyte.
 */
package filter;

import android.content.Context;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;

import java.util.Set;

public abstract class MediaFilter {
    public static final int minValue = 0;
    public static final int maxValue = Integer.MAX_VALUE;
    public static final int limitKb = 1024;

    public abstract IncapableCause checkIncapable(Context ctx, AlbumItem item);

    protected abstract Set<MimeType> getMimeTypes();
}

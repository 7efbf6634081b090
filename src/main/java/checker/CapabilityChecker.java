package checker;

import android.content.Context;

import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;
import com.velvatra.android.luxalbum.model.AlbumItem;

/** A rule set on the album picker that may refuse an item; null means the item may be picked. */
public interface CapabilityChecker {
    IncapableCause check(Context context, AlbumItem item);
}

package id;

import android.content.Context;
import android.os.Bundle;

import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.mt.R;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The media picker's selection, in pick order, with its collection type; carried between screens in a Bundle. */
public class ExtraBundleProvider {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;
    public static final int CHECK_NUM_NOT_SELECTED = Integer.MIN_VALUE;
    private final Context context;
    private Set<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public ExtraBundleProvider(Context context) {
        this.context = context;
    }

    /** Starts from the selection in the bundle, or empty when there is none. */
    public void initialize(Bundle bundle) {
        List<AlbumItem> saved = bundle == null ? null : bundle.getParcelableArrayList(STATE_SELECTION);
        replaceItems(saved, bundle == null ? COLLECTION_UNDEFINED : bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, asList());
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    /** Keeps the selection in the saved state of the screen that holds it. */
    public void saveState(Bundle outState) {
        outState.putAll(toBundle());
    }

    public void replaceItems(List<AlbumItem> list, int type) {
        items = new LinkedHashSet<>();
        if (list != null) {
            for (AlbumItem item : list) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        collectionType = items.isEmpty() ? COLLECTION_UNDEFINED : type;
    }

    public ArrayList<AlbumItem> asList() {
        return new ArrayList<>(items);
    }

    public int getCollectionType() {
        return collectionType;
    }

    /** Adds an item unless the pick is full; images and videos together make a mixed collection. */
    public boolean add(AlbumItem item) {
        if (isFull() || !items.add(item)) {
            return false;
        }
        int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
        collectionType = collectionType == COLLECTION_UNDEFINED || collectionType == type ? type : COLLECTION_MIXED;
        return true;
    }

    public boolean remove(AlbumItem item) {
        boolean removed = items.remove(item);
        if (items.isEmpty()) {
            collectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    public void clear() {
        replaceItems(null, COLLECTION_UNDEFINED);
    }

    public boolean isSelected(AlbumItem item) {
        return items.contains(item);
    }

    public boolean isFull() {
        return items.size() >= PickerConfig.getInstance().maxSelectable;
    }

    public int count() {
        return items.size();
    }

    /** The 1-based place of the item in the pick, or CHECK_NUM_NOT_SELECTED. */
    public int getSelectedNum(AlbumItem item) {
        int index = asList().indexOf(item);
        return index < 0 ? CHECK_NUM_NOT_SELECTED : index + 1;
    }

    public boolean isMultiSelect() {
        return PickerConfig.getInstance().isMultiMode();
    }

    /** Whether the item may be ticked: it is already in the pick, or the pick has room. */
    public boolean canSelect(AlbumItem item) {
        return isSelected(item) || !isFull();
    }

    /** Whether the item would mix images and videos in a pick that keeps them apart. */
    public boolean isConflicting(AlbumItem item) {
        int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
        return PickerConfig.getInstance().mediaTypeExclusive && collectionType != COLLECTION_UNDEFINED && collectionType != type;
    }

    /** A video may join unless the pick already holds images that videos can't mix with. */
    public boolean isVideoSelectable() {
        return !(PickerConfig.getInstance().mediaTypeExclusive && collectionType == COLLECTION_IMAGE);
    }

    /** Room for one more: the capture cell shows dimmed once the pick is full. */
    public boolean isEnabled() {
        return !isFull();
    }

    /** In single mode: whether this is the picked item. */
    public boolean isSelectedSingle(AlbumItem item) {
        return isSelected(item);
    }

    /**
     * Why the item can't join the pick, or null when it can: the pick is full, or it would mix
     * images and videos where the picker keeps them apart.
     */
    public IncapableCause getIncapableCause(AlbumItem item) {
        PickerConfig config = PickerConfig.getInstance();
        if (isFull()) {
            return new IncapableCause(context.getString(R.string.picker_max_selectable_reached, config.maxSelectable));
        }
        int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
        if (config.mediaTypeExclusive && collectionType != COLLECTION_UNDEFINED && collectionType != type) {
            return new IncapableCause(context.getString(R.string.picker_mixed_media));
        }
        return null;
    }
}

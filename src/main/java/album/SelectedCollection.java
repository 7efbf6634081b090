package album;

import android.content.Context;
import android.os.Bundle;

import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.UriUtils;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;

import resource.AlbumResIds.StringIds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The album picker's current selection, in pick order; kept in a Bundle under "state_selection". */
public class SelectedCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;
    private final Context context;
    private Set<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedCollection(Context context) {
        this.context = context;
    }

    public void restore(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        List<AlbumItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        setItems(saved, bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED));
    }

    public void saveState(Bundle outState) {
        outState.putAll(toBundle());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, getItems());
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public void setItems(List<AlbumItem> list, int type) {
        items = list == null ? new LinkedHashSet<>() : new LinkedHashSet<>(list);
        collectionType = items.isEmpty() ? COLLECTION_UNDEFINED : type;
    }

    public ArrayList<AlbumItem> getItems() {
        return new ArrayList<>(items);
    }

    /** Adds an item unless the pick is full; true when it was added. */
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

    public boolean isSelected(AlbumItem item) {
        return items.contains(item);
    }

    /** The selected copy equal to the item (it carries the crop made while selected), or null. */
    public AlbumItem findSelected(AlbumItem item) {
        for (AlbumItem selected : items) {
            if (selected.equals(item)) {
                return selected;
            }
        }
        return null;
    }

    /** Why the item may not be picked now (the pick is full, or its type or a checker refuses it); null when it may. */
    public IncapableCause checkSelectable(AlbumItem item) {
        if (isFull()) {
            return new IncapableCause(context.getString(StringIds.max_selectable_reached, AlbumConfig.getInstance().maxSelectable));
        }
        return UriUtils.getIncapableCause(context, item);
    }

    public boolean isFull() {
        return items.size() >= AlbumConfig.getInstance().maxSelectable;
    }

    public int count() {
        return items.size();
    }

    /** The file of each item; a cropped gallery photo (no path of its own) is its crop's file. */
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.path == null && item.cropUri != null ? item.cropUri.getPath() : item.path);
        }
        return paths;
    }
}

package adapter;

import android.database.Cursor;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This RecyclerView.Adapter for a RecyclerView gets records from a Cursor and presents them in a
 * list of items.
 * <p/>
 * The Cursor passed to this adapter must contain exactly one primary key column that is of
 * type LONG.
 * <p/>
 * RecyclerView works with custom ViewHolder objects that store/cache
 * the child views of each list item.  This class defers
 * all creation of the list item views and all view-binding to subclasses.
 * Subclasses are responsible for implementing protected methods that
 * create, bind, and track the view-type of child views.
 * <p/>
 * This class can be used to provide an optional header item. When enabled, position 0
 * is the header with item id -4, and the Cursor rows follow shifted by one.
 *
 * @param <VH> The type of the ViewHolder to use in this RecyclerView adapter.
 *             The ViewHolder <b>must</b> extend {@link RecyclerView.ViewHolder}
 */
public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = "";
    private static final int HEADER_ID = -4;

    private Cursor cursor;
    private int idColumn;
    private boolean hasHeader;

    public CursorAdapter(Cursor c, boolean header) {
        hasHeader = header;
        setHasStableIds(true);
        swapCursor(c);
    }

    protected abstract int viewTypeOf(int position, Cursor cursor);

    protected abstract void bindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isCursorValid(cursor)) {
            Log.e(TAG, "Cannot bind view holder when cursor is in invalid state.");
        }
        if (hasHeader && position > 0) {
            cursor.moveToPosition(position - 1);
        } else {
            cursor.moveToPosition(position);
        }
        bindViewHolder(holder, cursor);

    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position > 0) {
            cursor.moveToPosition(position - 1);
        } else {
            cursor.moveToPosition(position);
        }

        return viewTypeOf(position, cursor);

    }

    @Override
    public int getItemCount() {
        if (hasHeader && isCursorValid(cursor)) {
            return cursor.getCount() + 1;
        } else if (isCursorValid(cursor)) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (!isCursorValid(cursor)) {
            Log.e(TAG, "Cannot lookup item id when cursor is in invalid state.");
        }

        if (hasHeader && position == 0) {
            return HEADER_ID;
        }

        if (hasHeader && position > 0) {
            cursor.moveToPosition(position - 1);
        } else {
            cursor.moveToPosition(position);
        }
        return cursor.getLong(idColumn);
    }

    public void swapCursor(Cursor c) {
        if (c == cursor) {
            return;
        }

        if (c != null) {
            cursor = c;
            idColumn = cursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, getItemCount());
            cursor = null;
            idColumn = -1;
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}

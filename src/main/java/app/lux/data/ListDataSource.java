/*
 * Adapts a List to WheelAdapter by position. It keeps the caller's list reference, so later
 * changes to that list are seen by every method here.
 */
package app.lux.data;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

import app.wheelview.WheelAdapter;

public class ListDataSource<T> implements WheelAdapter<T> {

    private List<T> items;

    public ListDataSource(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(7859);
        // An out-of-range position returns an empty string instead of throwing; for example,
        // position 5 on a three-item list gives "".
        if (position >= 0 && position < items.size()) {
            T result = items.get(position);
            AppMethodBeat.o(7859);
            return result;
        }
        AppMethodBeat.o(7859);
        return "";
    }

    @Override
    public int getItemsCount() {
        AppMethodBeat.i(7860);
        int size = items.size();
        AppMethodBeat.o(7860);
        return size;
    }

    @Override
    public int indexOf(Object item) {
        AppMethodBeat.i(7861);
        // Uses equals matching via List.indexOf and returns -1 when the item is absent.
        int index = items.indexOf(item);
        AppMethodBeat.o(7861);
        return index;
    }
}

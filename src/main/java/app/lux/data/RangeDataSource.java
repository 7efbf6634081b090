/*
 * Presents the inclusive integer range from start to end as wheel items, computing each value from
 * its position instead of storing a list.
 */
package app.lux.data;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.wheelview.WheelAdapter;

public class RangeDataSource implements WheelAdapter {

    private int start;
    private int end;

    public RangeDataSource(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(7862);
        if (position >= 0 && position < getItemsCount()) {
            // The value is an offset from start; for example, start 1 and position 3 give 4.
            Integer result = start + position;
            AppMethodBeat.o(7862);
            return result;
        }
        // Positions outside the range return Integer 0 rather than throwing.
        Integer result = 0;
        AppMethodBeat.o(7862);
        return result;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so start 1 and end 12 give 12 items.
        return end - start + 1;
    }

    @Override
    public int indexOf(Object item) {
        AppMethodBeat.i(7863);
        try {
            // The cast unboxes through Integer. A non-Integer throws ClassCastException and null
            // throws NullPointerException, and both become -1. The value is not range-checked, so
            // 20 with start 1 gives 19.
            int value = (int) item;
            AppMethodBeat.o(7863);
            return value - start;
        } catch (Exception e) {
            AppMethodBeat.o(7863);
            return -1;
        }
    }
}

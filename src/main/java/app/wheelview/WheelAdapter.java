package app.wheelview;

/** Items of a wheel picker: their number, the item at a position, and the position of an item. */
public interface WheelAdapter<T> {
    Object getItem(int position);

    int getItemsCount();

    int indexOf(Object item);
}

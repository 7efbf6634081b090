package model;

/** A tag of a LuxFilterTagGroup: its text and whether it is selected. */
public class TagItem {
    public String text;
    public boolean selected;

    public TagItem() {
    }

    public TagItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}

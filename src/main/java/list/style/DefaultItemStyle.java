/*
 * Supplies the ItemStyle for the default item type, mapping its primary, secondary and tertiary
 * slots to the view ids defined in MessageQuery.ItemResources.
 */
package list.style;

import com.velvatra.adapter.MessageQuery;

public final class DefaultItemStyle extends ItemStyle {
    @Override
    public int getItemType() {
        return MessageQuery.ItemTypes.DEFAULT_ITEM;
    }

    @Override
    protected int getPrimaryResource() {
        return MessageQuery.ItemResources.PRIMARY_VIEW;
    }

    @Override
    protected int getSecondaryResource() {
        return MessageQuery.ItemResources.SECONDARY_VIEW;
    }

    @Override
    protected int getTertiaryResource() {
        return MessageQuery.ItemResources.TERTIARY_VIEW;
    }
}

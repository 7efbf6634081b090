/*
 * Chooses which of up to three views in a list item is visible. A subclass names the view ids and
 * the item type, setMode picks a mode, and apply sets visibility on a view holder. A tertiary id
 * of 0 means the item has no third view, which both apply and isActive check.
 */
package list.style;

import com.velvatra.adapter.BaseViewHolder;

public abstract class ItemStyle {

    public static final int MODE_DEFAULT = 1;

    public static final int MODE_PRIMARY = 2;

    public static final int MODE_SECONDARY = 3;

    public static final int MODE_TERTIARY = 4;

    private int mode = MODE_DEFAULT;

    private boolean flag = false;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void apply(BaseViewHolder holder) {
        // Each non-default mode shows exactly its own view and hides the other two; for example,
        // MODE_SECONDARY hides primary, shows secondary and hides tertiary. MODE_DEFAULT hides all
        // three, and any other mode value leaves visibility unchanged.
        switch (mode) {
            case MODE_DEFAULT:
                applyPrimary(holder, false);
                applySecondary(holder, false);
                applyTertiary(holder, false);
                break;
            case MODE_PRIMARY:
                applyPrimary(holder, true);
                applySecondary(holder, false);
                applyTertiary(holder, false);
                break;
            case MODE_SECONDARY:
                applyPrimary(holder, false);
                applySecondary(holder, true);
                applyTertiary(holder, false);
                break;
            case MODE_TERTIARY:
                applyPrimary(holder, false);
                applySecondary(holder, false);
                applyTertiary(holder, true);
                break;
            default:
                break;
        }
    }

    private void applyPrimary(BaseViewHolder holder, boolean flag) {
        holder.setVisible(getPrimaryResource(), flag);
    }

    private void applySecondary(BaseViewHolder holder, boolean flag) {
        holder.setVisible(getSecondaryResource(), flag);
    }

    private void applyTertiary(BaseViewHolder holder, boolean flag) {
        int resource = getTertiaryResource();
        // 0 表示没有第三个视图
        if (resource == 0) {
            return;
        }
        holder.setVisible(resource, flag);
    }

    /**
     * 设置的标识
     */
    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * 获取是否是激活的
     */
    public final boolean isActive() {

        int resource = getTertiaryResource();
        // Without a tertiary view the style always counts as active; otherwise the value set by
        // setFlag decides.
        if (resource == 0) {
            return true;
        }
        return flag;
    }

    /**
     * 获取存储的flag
     */
    @Deprecated
    public boolean getFlag() {
        return flag;
    }

    public abstract int getItemType();

    protected abstract int getPrimaryResource();

    protected abstract int getSecondaryResource();

    protected abstract int getTertiaryResource();
}

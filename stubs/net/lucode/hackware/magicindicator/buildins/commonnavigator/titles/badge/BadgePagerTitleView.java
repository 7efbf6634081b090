// Stand-in for the MagicIndicator tab library (not served by any registry): a tab title with a badge view pinned by its rules.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;
    private View badge;
    private BadgeRule xRule;
    private BadgeRule yRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView inner) {
        if (this.inner instanceof View) {
            removeView((View) this.inner);
        }
        this.inner = inner;
        if (inner instanceof View) {
            addView((View) inner, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badge) {
        if (this.badge != null) {
            removeView(this.badge);
        }
        this.badge = badge;
        if (badge != null) {
            addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            placeBadge();
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        xRule = rule;
        placeBadge();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yRule = rule;
        placeBadge();
    }

    /**
     * Placement uses frame gravity and margins, not the library's layout against the inner title's
     * edges.
     */
    private void placeBadge() {
        if (badge == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) badge.getLayoutParams();
        int h = xRule != null && xRule.anchor == BadgeAnchor.CENTER_X ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        lp.gravity = h | Gravity.TOP;
        lp.leftMargin = xRule == null ? 0 : xRule.offset;
        lp.topMargin = yRule == null ? 0 : yRule.offset;
        badge.setLayoutParams(lp);
    }

    /**
     * The library's title removes its badge on selection by default; this stub keeps it and only
     * forwards the call.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) {
            inner.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) {
            inner.onDeselected(index, totalCount);
        }
    }
}

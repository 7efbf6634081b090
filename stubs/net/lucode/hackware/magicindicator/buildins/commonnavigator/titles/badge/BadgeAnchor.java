// Stand-in for the MagicIndicator tab library (not served by any registry): where a badge is pinned on its title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    TOP, CENTER_X
}

// Stand-in for the MagicIndicator tab library (not served by any registry): what a navigator inside a MagicIndicator does.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}

/*
 * Holds the shared state and behaviour of one tab in a bottom navigation bar: its labels, colours,
 * width and icon, which can be a drawable, an SVGA decoded from an asset path, or an SVGA file on
 * disk. Subclasses inflate the layout and bind the view fields in initViews, which every
 * constructor calls. select and deselect switch the label text and colour, mark svgaImage selected
 * and notify the SelectionListener. refreshIcon reads that selected mark to choose the icon and
 * label, so its result follows whichever of select or deselect ran last. Decoded SVGA drawables
 * are kept in defaultIcon and activeIcon until clearIcons drops them.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.game.reward.util.DensityUtils;
import com.velvatra.lib.reddot.view.BadgeView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * The view fields below stay null unless a subclass assigns them in its initViews override, and
 * every method here that touches a view depends on that.
 */
class BottomNavigationTab extends FrameLayout {
    /**
     * Top paddings that subclasses load from dimension resources in initViews;
     * FixedBottomNavigationTab animates the content view's top padding toward them.
     */
    protected int selectedPadding;
    protected int unselectedPadding;
    protected int defaultWidth;
    /**
     * selectedWidth is the width ShiftingBottomNavigationTab animates to on select; tabWidth is
     * the width it returns to on deselect and the one setTabWidth writes into the layout params.
     */
    protected int selectedWidth;
    protected int tabWidth;

    protected int selectedColor;
    protected int unselectedColor;
    protected int alternateColor;
    /**
     * The setters wrap these with DrawableCompat, and the SVGA loaders overwrite defaultIcon and
     * activeIcon with decoded SVGADrawables, so the same fields serve as a cache for both kinds of
     * icon.
     */
    protected Drawable defaultIcon;
    protected Drawable inactiveIcon;//inactive icon
    protected Drawable activeIcon;
    /**
     * SVGA sources; refreshIcon prefers a non-empty defaultIconUrl over defaultIconFile.
     */
    protected File defaultIconFile;
    protected File activeIconFile;
    protected String defaultIconUrl;
    protected String activeIconUrl;
    protected String unselectedText;
    protected String selectedText;
    protected String activeText;
    /**
     * Selects the StateListDrawable branch of refreshIcon, but only once the URL and file branches
     * have been passed over.
     */
    protected boolean hasDrawableIcons = false;
    /**
     * Mirrors the last select or deselect call; the label and colour setters use it to decide
     * whether the visible label changes at once.
     */
    boolean selected = false;

    /**
     * activeEnabled swaps in activeText and the active icon; alternateEnabled steps the active
     * SVGA to a frame instead of starting it, and keeps activeText on deselect; lazyLoad skips the
     * active SVGA while the tab is unselected.
     */
    protected boolean activeEnabled = false;
    protected boolean alternateEnabled = false;
    protected boolean lazyLoad = false;

    View contentView;
    FrameLayout barContainer;
    TextView labelView;
    SVGAImageView svgaImage;
    TextView subLabel;
    FrameLayout iconContainer;
    BadgeView badge;

    /**
     * Called after select or deselect has updated the label; may be null.
     */
    private SelectionListener stateListener;


    public BottomNavigationTab(Context context) {
        super(context);
        initViews();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    void initViews() {
        // Width wraps and height fills the parent; setTabWidth later reads and edits these same
        // params, so they must exist before it runs.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedWidth(int width) {
        selectedWidth = width;
    }

    public void setTabWidth(int tabWidth) {
        // The params are edited and then reassigned so the new width triggers a relayout.
        this.tabWidth = tabWidth;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = this.tabWidth;
        setLayoutParams(layoutParams);
    }

    public void setDefaultIcon(Drawable icon) {
        // A null icon is ignored, so the earlier icon is kept rather than cleared; clearIcons is
        // the way to drop defaultIcon and activeIcon.
        if (icon == null) return;
        defaultIcon = DrawableCompat.wrap(icon);
    }

    public void setActiveIcon(Drawable icon) {
        if (icon == null) return;
        activeIcon = DrawableCompat.wrap(icon);
    }

    public void setActiveText(String label) {
        activeText = label;
    }

    /**
     * Inactive icon - the icon when the item is in the default (not active, not selected) state.
     *
     * @param icon - inactive icon
     */
    public void setInactiveIcon(Drawable icon) {
        if (icon == null) return;
        inactiveIcon = DrawableCompat.wrap(icon);
        // Sends refreshIcon to its StateListDrawable branch when no SVGA source is set.
        hasDrawableIcons = true;
    }

    public void setDefaultIconFile(File icon) {
        defaultIconFile = icon;
        // Also raises the drawable flag, but refreshIcon checks defaultIconFile before that flag.
        hasDrawableIcons = true;
    }

    public void setActiveIconFile(File icon) {
        activeIconFile = icon;
    }

    public void setDefaultIconUrl(String url) {
        defaultIconUrl = url;
    }

    public void setActiveIconUrl(String url) {
        activeIconUrl = url;
    }

    public void setLabel(String label) {
        setLabels(label, label);
    }

    /**
     * Set different labels for selected/unselected states
     * <p>
     * If the selectedLabel is empty, the unselectedLabel is used for the selected state
     *
     * @param unselectedLabel - label for unselected state
     * @param selectedLabel   - label for selected state
     */
    public void setLabels(String unselectedLabel, String selectedLabel) {
        unselectedText = unselectedLabel;
        selectedText = selectedLabel;
        // A null or empty selected label falls back to the unselected one, e.g. setLabels("Home",
        // "") stores "Home" for both states.
        if (TextUtils.isEmpty(selectedLabel)) {
            selectedText = unselectedText;
        }
        // The text shown now depends on the current selection state, and labelView must already be
        // bound by the subclass.
        if (selected) {
            labelView.setText(selectedLabel);
        } else {
            labelView.setText(unselectedLabel);
        }
    }

    public void setLabelVisibility(int visibility) {
        labelView.setVisibility(visibility);
    }

    public int getLabelVisibility() {
        return labelView.getVisibility();
    }

    /**
     * Sets sizes on barContainer, iconContainer and subLabel; all three must be bound, and the two
     * casts below require MarginLayoutParams.
     */
    public void applyLayoutSizes() {
        //해당 구조에서 높이는 56으로 정의합니다
        ViewGroup.LayoutParams rlp = barContainer.getLayoutParams();
        rlp.height = DensityUtils.dip2px(getContext(), 56);
        barContainer.setLayoutParams(rlp);

        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) iconContainer.getLayoutParams();
        flp.topMargin = DensityUtils.dip2px(getContext(), 10);
        iconContainer.setLayoutParams(flp);

        flp = (ViewGroup.MarginLayoutParams) subLabel.getLayoutParams();
        flp.topMargin = DensityUtils.dip2px(getContext(), 0);
        subLabel.setLayoutParams(flp);
    }


    /**
     * selectedColor is applied to the label in the selected state, and to the icon tint
     * when no svga or drawable icons are set
     *
     * @param color - text or icon and text color
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        // The label is repainted only while selected; otherwise the colour is stored for later.
        if (selected) {
            labelView.setTextColor(color);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * unselectedColor is applied to the label in the unselected state, and to the icon tint
     * when no svga or drawable icons are set
     *
     * @param color - text or icon and text color
     */
    public void setUnselectedColor(int color) {
        unselectedColor = color;
        // The label is repainted only while unselected; otherwise deselect applies the colour
        // later.
        if (!selected) {
            labelView.setTextColor(color);
        }
    }

    /**
     * alternateColor is applied instead of selectedColor to the label and the icon tint
     * when isAlternate is false
     *
     * @param color - text or icon and text color
     */
    public void setAlternateColor(int color) {
        // Stored only; select and the tinted-icon branch of refreshIcon read it.
        alternateColor = color;
    }

    /**
     * Sets the default tab width
     *
     * @param width - width
     */
    public void setDefaultWidth(int width) {
        // Only stored here and returned by getDefaultWidth.
        defaultWidth = width;
    }

    public void setStateListener(SelectionListener listener) {
        stateListener = listener;
    }
    /**
     * Returns the default tab width
     */
    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setActiveEnabled(boolean enabled) {
        activeEnabled = enabled;
    }

    public boolean getActiveEnabled() {
        return activeEnabled;
    }

    public boolean getAlternateEnabled() {
        return alternateEnabled;
    }

    public void setAlternateEnabled(boolean enabled) {
        this.alternateEnabled = enabled;
    }

    public boolean getLazyLoad() {
        return lazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * Label text is activeText when activeEnabled and selectedText otherwise; marking svgaImage
     * selected drives both the drawable state and isIconSelected, and the listener is told last.
     */
    public void select(boolean isAlternate, int animationDuration) {
        selected = true;
        if (activeEnabled) {
            labelView.setText(activeText);
        } else {
            labelView.setText(selectedText);
        }
        svgaImage.setSelected(true);
        // true picks selectedColor, false picks alternateColor; the tint in refreshIcon follows
        // the same rule.
        if (isAlternate) {
            labelView.setTextColor(selectedColor);
        } else {
            labelView.setTextColor(alternateColor);
        }
        if (null != stateListener){
            stateListener.onSelectionChanged(true);
        }
    }

    public void deselect(boolean isAlternate,
                         int animationDuration) {
        selected = false;
        // activeText survives deselect only when both activeEnabled and alternateEnabled are set;
        // in every other case the label returns to unselectedText.
        if (activeEnabled && alternateEnabled) {
            labelView.setText(activeText);
        } else {
            labelView.setText(unselectedText);
        }
        labelView.setTextColor(unselectedColor);
        svgaImage.setSelected(false);
        if (null != stateListener){
            stateListener.onSelectionChanged(false);
        }
    }

    /**
     * Reads the selected state that select and deselect set on svgaImage, not the selected field.
     */
    public boolean isIconSelected() {
        boolean selected = svgaImage.isSelected();
        return selected;
    }

    /**
     * Sources are tried in order, non-empty defaultIconUrl, then defaultIconFile, then
     * hasDrawableIcons, then a state-tinted defaultIcon, and only the first match runs.
     */
    protected void refreshIcon(boolean isAlternate) {
        if (!TextUtils.isEmpty(defaultIconUrl)) {
            // When selected or with lazyLoad off, the active-aware loader runs; with lazyLoad on
            // and the tab unselected only the default SVGA is decoded.
            if (isIconSelected() || !lazyLoad) {
                //load svgas
                loadSvgaUrl(defaultIconUrl, activeIconUrl);
            } else {
                //load default url
                loadDefaultSvga(defaultIconUrl);
            }
            //update labels
            if (isIconSelected()) {
                // Uses the same label rules as select and deselect, so a refresh keeps the text
                // they chose.
                labelView.setText(activeEnabled ? activeText : selectedText);
            } else {
                labelView.setText(activeEnabled && alternateEnabled ? activeText : unselectedText);
            }
        } else if (defaultIconFile != null) {
            if (isIconSelected() || !lazyLoad) {
                //load svgas
                loadSvgaFiles(defaultIconFile, activeIconFile);
            } else {
                //load default file
                loadDefaultSvgaFile(defaultIconFile);
            }
            //update labels
            if (isIconSelected()) {
                labelView.setText(activeEnabled ? activeText : selectedText);
            } else {
                labelView.setText(activeEnabled && alternateEnabled ? activeText : unselectedText);
            }

        } else if (hasDrawableIcons) {
            if (defaultIcon != null) {
                // The first matching entry wins: selected shows the chosen icon, while
                // not-selected and the empty catch-all set both show inactiveIcon.
                StateListDrawable stateListDrawable = new StateListDrawable();
                int[] state = {android.R.attr.state_selected};
                // The active icon is used only when activeEnabled and activeIcon is set; otherwise
                // defaultIcon is the selected image.
                Drawable selected = (!activeEnabled || activeIcon == null) ? defaultIcon : activeIcon;
                stateListDrawable.addState(state, selected);
                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, inactiveIcon);
                stateListDrawable.addState(new int[]{}, inactiveIcon);
                svgaImage.setImageDrawable(stateListDrawable);
            }
            labelView.setText(activeEnabled && isIconSelected() ? activeText : unselectedText);
        } else if (defaultIcon != null) {
            // Change icon color on selection state change if needed
            if (isAlternate) {
                // The tint follows the view's selected state, and isAlternate picks selectedColor
                // or alternateColor for the selected entry, as select does for the label.
                DrawableCompat.setTintList(
                        defaultIcon,
                        new ColorStateList(
                                new int[][]
                                        {
                                                new int[]{android.R.attr.state_selected},
                                                new int[]{-android.R.attr.state_selected},
                                                new int[]{}
                                        },
                                new int[]
                                        {
                                                selectedColor,
                                                unselectedColor,
                                                unselectedColor
                                        }
                        )
                );
            } else {
                DrawableCompat.setTintList(defaultIcon, new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{-android.R.attr.state_selected},
                                new int[]{}
                        },
                        new int[]
                                {
                                        alternateColor,
                                        unselectedColor,
                                        unselectedColor
                                }
                ));
            }
            svgaImage.setImageDrawable(defaultIcon);
        }
    }


    /**
     * The next refreshIcon must decode the SVGAs again; inactiveIcon and the file and URL sources
     * are kept.
     */
    public void clearIcons() {
        defaultIcon = null;
        activeIcon = null;
    }


    /**
     * Parser for all decoding; while it is null, loadSvgaUrl and loadSvgaFile return without
     * loading.
     */
    private SVGAParser svgaLoader;

    public void setSvgaLoader(SVGAParser svgaParser) {
        this.svgaLoader = svgaParser;
    }

    /**
     * 加载svga地址
     */
    protected void loadSvgaUrl(String defaultserverPath, final String activeserverPath) {
        if (svgaLoader == null) {
            return;
        }
        // The active SVGA is used only when activeEnabled and its path is non-empty; otherwise the
        // default SVGA is loaded.
        if (activeEnabled&&!TextUtils.isEmpty(activeserverPath)) {
            // In alternate mode the active SVGA steps to frame 1 when selected and frame 0
            // otherwise; without it the active SVGA is simply started.
            if (alternateEnabled) {
                //如果为空的话先进行加载
                if (null == activeIcon) {
                    // Decoded once and kept in activeIcon; onError does nothing, so the earlier
                    // image stays shown.
                    svgaLoader.decodeFromAssets(activeserverPath, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            activeIcon = new SVGADrawable(videoItem);
                            svgaImage.setImageDrawable(activeIcon);
                            // Selection is read when decoding completes, so a select or deselect
                            // made in the meantime is honoured.
                            if (svgaImage.isSelected()) {
                                svgaImage.stepToFrame(1, true);
                            } else {
                                svgaImage.stepToFrame(0, false);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaImage.setImageDrawable(activeIcon);
                    if (svgaImage.isSelected()) {
                        svgaImage.stepToFrame(1, true);
                    } else {
                        svgaImage.stepToFrame(0, false);
                    }
                }
            } else {
                if (null == activeIcon) {
                    svgaLoader.decodeFromAssets(activeserverPath, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            activeIcon = new SVGADrawable(videoItem);
                            svgaImage.setImageDrawable(activeIcon);
                            svgaImage.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaImage.setImageDrawable(activeIcon);
                    svgaImage.startAnimation();
                }
            }
        } else {
            loadDefaultSvga(defaultserverPath);
        }
    }

    /**
     * 加载默认的图标
     */
    protected void loadDefaultSvga(String defaultIconPath) {
        // defaultIcon may already hold a drawable from setDefaultIcon or an earlier decode, and is
        // then reused without decoding.
        if (defaultIcon == null) {
            svgaLoader.decodeFromAssets(defaultIconPath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    defaultIcon = new SVGADrawable(videoItem);
                    svgaImage.setImageDrawable(defaultIcon);
                    if (svgaImage.isSelected()) {
                        svgaImage.stepToFrame(1, true);
                    } else {
                        svgaImage.stepToFrame(0, false);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgaImage.setImageDrawable(defaultIcon);
            if (svgaImage.isSelected()) {
                svgaImage.stepToFrame(1, true);
            } else {
                svgaImage.stepToFrame(0, false);
            }
        }
    }

    /**
     * 加载本地文件
     */
    protected void loadSvgaFiles(File defaultFile, final File activeFile) {
        // Same selection rules as loadSvgaUrl, but decoding goes through loadSvgaFile, which
        // returns silently for a missing file.
        if (activeEnabled && activeFile != null) {
            if (alternateEnabled) {
                if (null == activeIcon) {
                    loadSvgaFile(activeFile, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            activeIcon = new SVGADrawable(videoItem);
                            svgaImage.setImageDrawable(activeIcon);
                            if (svgaImage.isSelected()) {
                                svgaImage.stepToFrame(1, true);
                            } else {
                                svgaImage.stepToFrame(0, false);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaImage.setImageDrawable(activeIcon);
                    if (svgaImage.isSelected()) {
                        svgaImage.stepToFrame(1, true);
                    } else {
                        svgaImage.stepToFrame(0, false);
                    }
                }
            } else {
                if (null == activeIcon) {
                    loadSvgaFile(activeFile, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            activeIcon = new SVGADrawable(videoItem);
                            svgaImage.setImageDrawable(activeIcon);
                            svgaImage.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaImage.setImageDrawable(activeIcon);
                    svgaImage.startAnimation();
                }
            }
        } else {
            loadDefaultSvgaFile(defaultFile);
        }
    }

    /**
     * 加载默认的本地文件图标
     */
    protected void loadDefaultSvgaFile(File defaultFile) {
        if (defaultIcon == null) {
            loadSvgaFile(defaultFile, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Frame 1 is set on the new drawable before it is shown; stepToFrame then
                    // moves to the frame for the current selection.
                    defaultIcon = new SVGADrawable(videoItem);
                    ((SVGADrawable) defaultIcon).setCurrentFrame(1);
                    svgaImage.setImageDrawable(defaultIcon);
                    if (svgaImage.isSelected()) {
                        svgaImage.stepToFrame(1, true);
                    } else {
                        svgaImage.stepToFrame(0, false);
                    }
                }

                @Override
                public void onError() {
                }
            });
        } else {
            // The guard is needed because defaultIcon may be a wrapped plain drawable from
            // setDefaultIcon.
            if (defaultIcon instanceof SVGADrawable) {
                ((SVGADrawable) defaultIcon).setCurrentFrame(1);
            }
            svgaImage.setImageDrawable(defaultIcon);
            if (svgaImage.isSelected()) {
                svgaImage.stepToFrame(1, true);
            } else {
                svgaImage.stepToFrame(0, false);
            }
        }
    }

    protected void loadSvgaFile(File file, SVGAParser.ParseCompletion parser) {
        // A missing loader or a null or absent file ends the load with no callback, so the
        // completion never fires.
        if (svgaLoader == null || file == null || !file.exists()) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (Exception e) {
            Log.e("showSvgaLocalFile", "showSvgaLocalFile file:" + file.toString() + "  is fail");
        }
        // The open failure has already been logged; nothing is decoded.
        if (fis == null) {
            return;
        }
        // The key comes from the absolute path alone, so two files at the same path share a cache
        // key whatever their content.
        svgaLoader.decodeFromInputStream(fis, buildCacheKey(file.getAbsolutePath()), parser, true);

    }

    /**
     * Builds the hex MD5 of the UTF-8 path: the 16 digest bytes become 32 lowercase hex digits,
     * two per byte, e.g. byte -1 gives "ff" and 10 gives "0a".
     */
    private String buildCacheKey(String filePath) {
        StringBuilder cacheKey = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(filePath.getBytes("UTF-8"));
            for (byte b : bytes) {
                cacheKey.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            // Nothing has been appended when the exception is caught, so the key becomes the raw
            // path.
            cacheKey.append(filePath);
            Log.e("buildCacheKey", "path:" + filePath + " covert key is fail");
        }
        return cacheKey.toString();
    }

}

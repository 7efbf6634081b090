/*
 * Groups the widget resource references into one nested holder per resource type, so widget code
 * reads, for example, ResourceIds.ColorIds.lineColor instead of the R class. Each int field takes
 * an id from com.mt.R, and each int[] field is the same array object as its R styleable.
 * FontResources alone holds asset paths rather than ids. Retargeting a field changes every widget
 * that reads it. Renaming or deleting a resource in XML makes the matching reference here fail to
 * compile.
 */
package app.lux;

/** Resource ids of the lux widgets, by kind (the resources are in res/values/ui_*.xml and res/layout/lux_*). */
public final class ResourceIds {
    /**
     * Never called. The class serves only as a namespace for the nested holders.
     */
    private ResourceIds() {
    }

    /**
     * Ids of anim resources. They name animation XML only, and loading one needs a Context.
     */
    public static final class AnimIds {
        /**
         * These field names drop the lux_ prefix of their resources, for example contentEnter for
         * lux_content_enter, so search by the right-hand name when tracing a resource.
         */
        public static final int contentEnter = com.mt.R.anim.lux_content_enter;
        public static final int contentExit = com.mt.R.anim.lux_content_exit;
        public static final int maskEnter = com.mt.R.anim.lux_mask_enter;
        public static final int maskExit = com.mt.R.anim.lux_mask_exit;
        /** Plaza topics (res.ResourceIds imports point here). */
        public static final int exit_anim = com.mt.R.anim.plaza_exit_anim;
        /** Plaza publish. */
        public static final int enter_anim = com.mt.R.anim.plaza_enter_anim;
    }

    /**
     * Ids of theme attributes, not values. A colour or style comes out only after the attribute is
     * resolved against a theme, for example with Theme.resolveAttribute; the id itself is not a
     * colour.
     */
    public static final class AttrIds {
        public static final int colorAccent = com.mt.R.attr.colorAccent;
        public static final int colorPrimary = com.mt.R.attr.colorPrimary;
        /**
         * Style-reference attributes of the kind obtainStyledAttributes takes as defStyleAttr,
         * which lets a theme set the default look of a button without touching the view code.
         */
        public static final int luxButtonPrimaryStyle = com.mt.R.attr.luxButtonPrimaryStyle;
        public static final int luxButtonSecondaryStyle = com.mt.R.attr.luxButtonSecondaryStyle;
        public static final int luxButtonStyle = com.mt.R.attr.luxButtonStyle;
        public static final int themeColor = com.mt.R.attr.themeColor;
    }

    /**
     * Ids of colour resources. A colour int or ColorStateList comes only from Resources or
     * ContextCompat, so passing the id where a colour int is expected draws a wrong colour.
     */
    public static final class ColorIds {
        public static final int bannerPlaceholder = com.mt.R.color.bannerPlaceholder;
        public static final int lineColor = com.mt.R.color.lineColor;
        public static final int labelStrokeColor = com.mt.R.color.labelStrokeColor;
        public static final int labelTextColor = com.mt.R.color.labelTextColor;
        public static final int cellBackground = com.mt.R.color.cellBackground;
        public static final int cellSecondaryColor = com.mt.R.color.cellSecondaryColor;
        public static final int cellTitleColor = com.mt.R.color.cellTitleColor;
        public static final int filledIndicatorNormal = com.mt.R.color.filledIndicatorNormal;
        public static final int filledIndicatorSelected = com.mt.R.color.filledIndicatorSelected;
        public static final int filterTabMask = com.mt.R.color.filterTabMask;
        public static final int filterTabUnSelect = com.mt.R.color.filterTabUnSelect;
        public static final int indicatorNormal = com.mt.R.color.indicatorNormal;
        /**
         * indicatorNormal and indicatorNormalColor, like the two Selected entries, are separate
         * resources, and each field points only at the resource of its own name.
         */
        public static final int indicatorNormalColor = com.mt.R.color.indicatorNormalColor;
        public static final int indicatorSelected = com.mt.R.color.indicatorSelected;
        public static final int indicatorSelectedColor = com.mt.R.color.indicatorSelectedColor;
        public static final int indicatorStroke = com.mt.R.color.indicatorStroke;
        /**
         * From here the fields keep the snake_case resource names with their lux_ prefix, unlike
         * the camelCase fields above.
         */
        public static final int lux_notice_cell_text = com.mt.R.color.lux_notice_cell_text;
        public static final int lux_online_point_offline = com.mt.R.color.lux_online_point_offline;
        public static final int lux_online_point_online = com.mt.R.color.lux_online_point_online;
        public static final int lux_online_point_ring = com.mt.R.color.lux_online_point_ring;
        public static final int lux_switch_active = com.mt.R.color.lux_switch_active;
        public static final int lux_switch_inactive = com.mt.R.color.lux_switch_inactive;
        public static final int lux_switch_inactive_track = com.mt.R.color.lux_switch_inactive_track;
        public static final int messageWithoutTitle = com.mt.R.color.messageWithoutTitle;
        public static final int tagNormalBackground = com.mt.R.color.tagNormalBackground;
        public static final int tagNormalText = com.mt.R.color.tagNormalText;
        public static final int tagSelectedBackground = com.mt.R.color.tagSelectedBackground;
        public static final int tagSelectedText = com.mt.R.color.tagSelectedText;
        /** Plaza publish. */
        public static final int topic_normal = com.mt.R.color.topic_normal;
        public static final int topic_selected = com.mt.R.color.topic_selected;
    }

    /**
     * Ids of dimension resources. Resources.getDimensionPixelSize rounds to whole pixels, while
     * getDimension keeps the fractional value.
     */
    public static final class DimenIds {
        public static final int actionSheetHorizontalPadding = com.mt.R.dimen.actionSheetHorizontalPadding;
        public static final int cellArrowSize = com.mt.R.dimen.cellArrowSize;
        public static final int cellHorizontalPadding = com.mt.R.dimen.cellHorizontalPadding;
        public static final int cellSubTitleSize = com.mt.R.dimen.cellSubTitleSize;
        public static final int cellTitleSize = com.mt.R.dimen.cellTitleSize;
        public static final int labelTextSize = com.mt.R.dimen.labelTextSize;
        public static final int lux_button_corner_radius = com.mt.R.dimen.lux_button_corner_radius;
        public static final int lux_notice_cell_icon_size = com.mt.R.dimen.lux_notice_cell_icon_size;
    }

    /** Plaza topics (res.ResourceIds imports point here). */
    public static final class DrawableIds {
        /**
         * The field name and the resource name differ. ic_empty_search shows the state_empty_image
         * drawable, so editing that drawable also changes this empty state.
         */
        public static final int ic_empty_search = com.mt.R.drawable.state_empty_image;
    }

    /** Font files under assets/fonts/ (LuxFonts). */
    public static final class FontResources {
        /**
         * Paths are relative to the assets root and are not checked at build time. A misspelt path
         * is only noticed at run time when the font file is opened.
         */
        public static final String DIN_ALTERNATE_BOLD = "fonts/din_alternate_bold.ttf";
        public static final String GILROY_BOLD = "fonts/gilroy_bold.ttf";
        public static final String GILROY_EXTRA_BOLD_ITALIC = "fonts/gilroy_extra_bold_italic.ttf";
        public static final String GILROY_MEDIUM = "fonts/gilroy_medium.ttf";
        public static final String GILROY_REGULAR = "fonts/gilroy_regular.ttf";
    }

    /**
     * Ids of layout resources for LayoutInflater.inflate.
     */
    public static final class LayoutIds {
        public static final int bannerLayout = com.mt.R.layout.lux_banner_layout;
        /**
         * Naming is mixed. Some fields drop the lux_ prefix, as bannerLayout does for
         * lux_banner_layout, while others repeat the full resource name.
         */
        public static final int common_title_badge_view = com.mt.R.layout.common_title_badge_view;
        public static final int filterTagItem = com.mt.R.layout.lux_filter_tag_item;
        public static final int listFragment = com.mt.R.layout.lux_list_fragment;
        public static final int luxBaseCellLayout = com.mt.R.layout.lux_base_cell_layout;
        public static final int lux_action_sheet_dialog = com.mt.R.layout.lux_action_sheet_dialog;
        public static final int lux_action_sheet_item = com.mt.R.layout.lux_action_sheet_item;
        public static final int lux_dialog_custom = com.mt.R.layout.lux_dialog_custom;
        public static final int lux_dialog_image = com.mt.R.layout.lux_dialog_image;
        public static final int lux_dialog_normal = com.mt.R.layout.lux_dialog_normal;
        public static final int lux_notice_cell = com.mt.R.layout.lux_notice_cell;
        /** Plaza topics (res.ResourceIds imports point here). */
        public static final int activity_plaza_topic_list = com.mt.R.layout.activity_plaza_topic_list;
        /**
         * These fields are shorter than their resources: placeholderItem is
         * item_plaza_topic_placeholder, topicItem is item_plaza_topic and topic_empty_state is
         * plaza_topic_empty_state.
         */
        public static final int placeholderItem = com.mt.R.layout.item_plaza_topic_placeholder;
        public static final int topicItem = com.mt.R.layout.item_plaza_topic;
        public static final int topic_empty_state = com.mt.R.layout.plaza_topic_empty_state;
        /** Plaza publish. */
        public static final int activity_plaza_publish = com.mt.R.layout.activity_plaza_publish;
    }

    /**
     * Ids of string resources. Context.getString resolves them for the current locale.
     */
    public static final class StringIds {
        public static final int defaultArrowText = com.mt.R.string.defaultArrowText;
        public static final int dialogPositiveText = com.mt.R.string.dialogPositiveText;
        public static final int filterArrowIcon = com.mt.R.string.filterArrowIcon;
        public static final int lux_dialog_confirm = com.mt.R.string.lux_dialog_confirm;
        public static final int lux_notice_cell_end_icon = com.mt.R.string.lux_notice_cell_end_icon;
        public static final int lux_notice_cell_start_icon = com.mt.R.string.lux_notice_cell_start_icon;
        /** Plaza publish. */
        public static final int icon_emoji = com.mt.R.string.icon_emoji;
        public static final int icon_keyboard = com.mt.R.string.icon_keyboard;
    }

    /**
     * Ids of style resources. In XML, LuxButton_Primary may be written LuxButton.Primary, because
     * R replaces the dots of style names with underscores, and a dotted name also inherits from
     * LuxButton.
     */
    public static final class StyleIds {
        public static final int LuxButton = com.mt.R.style.LuxButton;
        public static final int LuxButton_Primary = com.mt.R.style.LuxButton_Primary;
        public static final int LuxButton_Secondary = com.mt.R.style.LuxButton_Secondary;
        public static final int alertDialogTheme = com.mt.R.style.alertDialogTheme;
    }

    /**
     * Each int[] is passed to obtainStyledAttributes, and each int is an index into the TypedArray
     * that call returns. An index is valid only with the array of the styleable whose name it
     * starts with.
     */
    public static final class StyleableIds {
        /**
         * This is the same array object as the R entry, not a copy, so it must only be read.
         */
        public static final int[] Lux = com.mt.R.styleable.Lux;
        public static final int[] LuxFilterTagGroup = com.mt.R.styleable.LuxFilterTagGroup;
        /**
         * For example, obtainStyledAttributes(attrs, LuxFilterTagGroup) followed by
         * getDimensionPixelSize(LuxFilterTagGroup_horizontalSpace, 0) reads the horizontal space.
         * The same index used on a TypedArray from LuxIndicator would read an unrelated attribute.
         */
        public static final int LuxFilterTagGroup_horizontalSpace = com.mt.R.styleable.LuxFilterTagGroup_horizontalSpace;
        public static final int LuxFilterTagGroup_justifyContent = com.mt.R.styleable.LuxFilterTagGroup_justifyContent;
        public static final int LuxFilterTagGroup_normalColors = com.mt.R.styleable.LuxFilterTagGroup_normalColors;
        public static final int LuxFilterTagGroup_normalTextColor = com.mt.R.styleable.LuxFilterTagGroup_normalTextColor;
        public static final int LuxFilterTagGroup_orientation = com.mt.R.styleable.LuxFilterTagGroup_orientation;
        public static final int LuxFilterTagGroup_selectedColors = com.mt.R.styleable.LuxFilterTagGroup_selectedColors;
        public static final int LuxFilterTagGroup_selectedTextColor = com.mt.R.styleable.LuxFilterTagGroup_selectedTextColor;
        public static final int LuxFilterTagGroup_spanCount = com.mt.R.styleable.LuxFilterTagGroup_spanCount;
        public static final int LuxFilterTagGroup_tagHeight = com.mt.R.styleable.LuxFilterTagGroup_tagHeight;
        public static final int LuxFilterTagGroup_tagWidth = com.mt.R.styleable.LuxFilterTagGroup_tagWidth;
        public static final int LuxFilterTagGroup_textSize = com.mt.R.styleable.LuxFilterTagGroup_textSize;
        public static final int LuxFilterTagGroup_type = com.mt.R.styleable.LuxFilterTagGroup_type;
        public static final int LuxFilterTagGroup_verticalSpace = com.mt.R.styleable.LuxFilterTagGroup_verticalSpace;
        /**
         * LuxIndicator indices follow. They give positions inside the LuxIndicator array only.
         */
        public static final int[] LuxIndicator = com.mt.R.styleable.LuxIndicator;
        public static final int LuxIndicator_indicatorType = com.mt.R.styleable.LuxIndicator_indicatorType;
        public static final int LuxIndicator_normalColor = com.mt.R.styleable.LuxIndicator_normalColor;
        public static final int LuxIndicator_normalSize = com.mt.R.styleable.LuxIndicator_normalSize;
        public static final int LuxIndicator_selectedColor = com.mt.R.styleable.LuxIndicator_selectedColor;
        public static final int LuxIndicator_selectedSize = com.mt.R.styleable.LuxIndicator_selectedSize;
        public static final int LuxIndicator_space = com.mt.R.styleable.LuxIndicator_space;
        public static final int LuxIndicator_strokeColor = com.mt.R.styleable.LuxIndicator_strokeColor;
        public static final int LuxIndicator_strokeSelectedColor = com.mt.R.styleable.LuxIndicator_strokeSelectedColor;
        public static final int LuxIndicator_strokeWidth = com.mt.R.styleable.LuxIndicator_strokeWidth;
        public static final int[] LuxLabelView = com.mt.R.styleable.LuxLabelView;
        public static final int LuxLabelView_radius = com.mt.R.styleable.LuxLabelView_radius;
        /**
         * LuxLabelView_strokeWidth and LuxIndicator_strokeWidth are separate fields of separate
         * arrays and need not be equal, so they cannot be swapped.
         */
        public static final int LuxLabelView_strokeWidth = com.mt.R.styleable.LuxLabelView_strokeWidth;
        public static final int LuxLabelView_strokeColor = com.mt.R.styleable.LuxLabelView_strokeColor;
        public static final int LuxLabelView_textSize = com.mt.R.styleable.LuxLabelView_textSize;
        public static final int LuxLabelView_paddingStart = com.mt.R.styleable.LuxLabelView_paddingStart;
        public static final int LuxLabelView_paddingEnd = com.mt.R.styleable.LuxLabelView_paddingEnd;
        public static final int LuxLabelView_backgroundColor = com.mt.R.styleable.LuxLabelView_backgroundColor;
        public static final int[] LuxNoticeCell = com.mt.R.styleable.LuxNoticeCell;
        public static final int LuxNoticeCell_endVisible = com.mt.R.styleable.LuxNoticeCell_endVisible;
        public static final int LuxNoticeCell_leftIcon = com.mt.R.styleable.LuxNoticeCell_leftIcon;
        public static final int LuxNoticeCell_leftIconFont = com.mt.R.styleable.LuxNoticeCell_leftIconFont;
        public static final int LuxNoticeCell_leftIconFontPath = com.mt.R.styleable.LuxNoticeCell_leftIconFontPath;
        public static final int LuxNoticeCell_marquee = com.mt.R.styleable.LuxNoticeCell_marquee;
        public static final int LuxNoticeCell_startIconVisible = com.mt.R.styleable.LuxNoticeCell_startIconVisible;
        public static final int LuxNoticeCell_text = com.mt.R.styleable.LuxNoticeCell_text;
        public static final int LuxNoticeCell_textColor = com.mt.R.styleable.LuxNoticeCell_textColor;
        public static final int LuxNoticeCell_textGravity = com.mt.R.styleable.LuxNoticeCell_textGravity;
        public static final int[] LuxOnlinePoint = com.mt.R.styleable.LuxOnlinePoint;
        public static final int LuxOnlinePoint_offlineColor = com.mt.R.styleable.LuxOnlinePoint_offlineColor;
        public static final int LuxOnlinePoint_onlineColor = com.mt.R.styleable.LuxOnlinePoint_onlineColor;
        public static final int LuxOnlinePoint_ringWidth = com.mt.R.styleable.LuxOnlinePoint_ringWidth;
        public static final int LuxOnlinePoint_showRing = com.mt.R.styleable.LuxOnlinePoint_showRing;
        public static final int LuxOnlinePoint_status = com.mt.R.styleable.LuxOnlinePoint_status;
        public static final int[] LuxSwitch = com.mt.R.styleable.LuxSwitch;
        /**
         * These attributes carry ls_ as part of their own names, which is why the fields read
         * LuxSwitch_ls_.
         */
        public static final int LuxSwitch_ls_activeColor = com.mt.R.styleable.LuxSwitch_ls_activeColor;
        public static final int LuxSwitch_ls_inactiveColor = com.mt.R.styleable.LuxSwitch_ls_inactiveColor;
        public static final int LuxSwitch_ls_inactiveTrackColor = com.mt.R.styleable.LuxSwitch_ls_inactiveTrackColor;
        /**
         * Reads the platform android:textColor attribute through the Lux styleable, so XML sets it
         * with the android namespace.
         */
        public static final int Lux_android_textColor = com.mt.R.styleable.Lux_android_textColor;
        /**
         * Despite the android_ in the field name, this points at Lux_textColorOverride, an
         * attribute of the app's own namespace.
         */
        public static final int Lux_android_textColorOverride = com.mt.R.styleable.Lux_textColorOverride;
        /**
         * These Lux_lux_ fields read attributes whose own names start with lux_, hence the doubled
         * prefix.
         */
        public static final int Lux_lux_cornerRadius = com.mt.R.styleable.Lux_lux_cornerRadius;
        public static final int Lux_lux_defaultStateColors = com.mt.R.styleable.Lux_lux_defaultStateColors;
        public static final int Lux_lux_disabledStateColors = com.mt.R.styleable.Lux_lux_disabledStateColors;
        public static final int Lux_lux_orientation = com.mt.R.styleable.Lux_lux_orientation;
        public static final int Lux_lux_pressedStateColors = com.mt.R.styleable.Lux_lux_pressedStateColors;
        public static final int Lux_lux_selectedStateColors = com.mt.R.styleable.Lux_lux_selectedStateColors;
        public static final int Lux_lux_strokeColorOverride = com.mt.R.styleable.Lux_lux_strokeColorOverride;
        public static final int Lux_lux_strokeColors = com.mt.R.styleable.Lux_lux_strokeColors;
        public static final int Lux_lux_strokeWidth = com.mt.R.styleable.Lux_lux_strokeWidth;
        public static final int Lux_lux_type = com.mt.R.styleable.Lux_lux_type;
        /**
         * From here the fields drop their styleable prefix. autoPlay, autoPlayInterval and
         * cornerRadius are indices of luxBanner, so cornerRadius is luxBanner_cornerRadius, not
         * Lux_lux_cornerRadius.
         */
        public static final int autoPlay = com.mt.R.styleable.luxBanner_autoPlay;
        public static final int autoPlayInterval = com.mt.R.styleable.luxBanner_autoPlayInterval;
        public static final int cornerRadius = com.mt.R.styleable.luxBanner_cornerRadius;
        /**
         * The filterTab fields are indices into filterTabAttrs only, with the filterTabAttrs_
         * prefix removed from the field names.
         */
        public static final int[] filterTabAttrs = com.mt.R.styleable.filterTabAttrs;
        public static final int filterTabClosePopupWhenSwitch = com.mt.R.styleable.filterTabAttrs_filterTabClosePopupWhenSwitch;
        public static final int filterTabCornerEnabled = com.mt.R.styleable.filterTabAttrs_filterTabCornerEnabled;
        public static final int filterTabCornerRadius = com.mt.R.styleable.filterTabAttrs_filterTabCornerRadius;
        public static final int filterTabMaskColor = com.mt.R.styleable.filterTabAttrs_filterTabMaskColor;
        public static final int filterTabMaskEnabled = com.mt.R.styleable.filterTabAttrs_filterTabMaskEnabled;
        public static final int filterTabSelectColor = com.mt.R.styleable.filterTabAttrs_filterTabSelectColor;
        public static final int filterTabTextSize = com.mt.R.styleable.filterTabAttrs_filterTabTextSize;
        public static final int filterTabUnSelectColor = com.mt.R.styleable.filterTabAttrs_filterTabUnSelectColor;
        /**
         * The banner indices continue after the filterTab group. hideIndicator through
         * infiniteLoop belong to luxBanner.
         */
        public static final int hideIndicator = com.mt.R.styleable.luxBanner_hideIndicator;
        public static final int imageFadeEnabled = com.mt.R.styleable.luxBanner_imageFadeEnabled;
        /**
         * These indicator indices are banner attributes from luxBanner and are separate from the
         * LuxIndicator_ indices above.
         */
        public static final int indicatorBottomMargin = com.mt.R.styleable.luxBanner_indicatorBottomMargin;
        public static final int indicatorGravity = com.mt.R.styleable.luxBanner_indicatorGravity;
        public static final int indicatorHeight = com.mt.R.styleable.luxBanner_indicatorHeight;
        public static final int indicatorLeftMargin = com.mt.R.styleable.luxBanner_indicatorLeftMargin;
        public static final int indicatorRightMargin = com.mt.R.styleable.luxBanner_indicatorRightMargin;
        public static final int indicatorShape = com.mt.R.styleable.luxBanner_indicatorShape;
        public static final int indicatorSpacing = com.mt.R.styleable.luxBanner_indicatorSpacing;
        public static final int indicatorStyle = com.mt.R.styleable.luxBanner_indicatorStyle;
        public static final int indicatorWidth = com.mt.R.styleable.luxBanner_indicatorWidth;
        public static final int infiniteLoop = com.mt.R.styleable.luxBanner_infiniteLoop;
        /**
         * This array is declared after some of its indices. Each field reads R independently
         * during class initialisation, so the order of fields does not matter.
         */
        public static final int[] luxBanner = com.mt.R.styleable.luxBanner;
        public static final int[] luxBaseCell = com.mt.R.styleable.luxBaseCell;
        /**
         * The field drops the styleable prefix but keeps the attribute's own luxBaseCell prefix,
         * so luxBaseCellTitleText is luxBaseCell_luxBaseCellTitleText.
         */
        public static final int luxBaseCellArrowBold = com.mt.R.styleable.luxBaseCell_luxBaseCellArrowBold;
        public static final int luxBaseCellArrowColor = com.mt.R.styleable.luxBaseCell_luxBaseCellArrowColor;
        public static final int luxBaseCellArrowSize = com.mt.R.styleable.luxBaseCell_luxBaseCellArrowSize;
        public static final int luxBaseCellArrowText = com.mt.R.styleable.luxBaseCell_luxBaseCellArrowText;
        public static final int luxBaseCellArrowVisible = com.mt.R.styleable.luxBaseCell_luxBaseCellArrowVisible;
        public static final int luxBaseCellBottomLineEndMargin = com.mt.R.styleable.luxBaseCell_luxBaseCellBottomLineEndMargin;
        public static final int luxBaseCellBottomLineStartMargin = com.mt.R.styleable.luxBaseCell_luxBaseCellBottomLineStartMargin;
        public static final int luxBaseCellBottomLineVisible = com.mt.R.styleable.luxBaseCell_luxBaseCellBottomLineVisible;
        public static final int luxBaseCellLeftPadding = com.mt.R.styleable.luxBaseCell_luxBaseCellLeftPadding;
        public static final int luxBaseCellRightPadding = com.mt.R.styleable.luxBaseCell_luxBaseCellRightPadding;
        public static final int luxBaseCellSubTitleBold = com.mt.R.styleable.luxBaseCell_luxBaseCellSubTitleBold;
        public static final int luxBaseCellSubTitleColor = com.mt.R.styleable.luxBaseCell_luxBaseCellSubTitleColor;
        public static final int luxBaseCellSubTitleSize = com.mt.R.styleable.luxBaseCell_luxBaseCellSubTitleSize;
        public static final int luxBaseCellSubTitleText = com.mt.R.styleable.luxBaseCell_luxBaseCellSubTitleText;
        public static final int luxBaseCellSwitchChecked = com.mt.R.styleable.luxBaseCell_luxBaseCellSwitchChecked;
        public static final int luxBaseCellSwitchEnabled = com.mt.R.styleable.luxBaseCell_luxBaseCellSwitchEnabled;
        public static final int luxBaseCellSwitchVisible = com.mt.R.styleable.luxBaseCell_luxBaseCellSwitchVisible;
        public static final int luxBaseCellTitleBold = com.mt.R.styleable.luxBaseCell_luxBaseCellTitleBold;
        public static final int luxBaseCellTitleColor = com.mt.R.styleable.luxBaseCell_luxBaseCellTitleColor;
        public static final int luxBaseCellTitleSize = com.mt.R.styleable.luxBaseCell_luxBaseCellTitleSize;
        public static final int luxBaseCellTitleText = com.mt.R.styleable.luxBaseCell_luxBaseCellTitleText;
        public static final int luxBaseCellTopLineEndMargin = com.mt.R.styleable.luxBaseCell_luxBaseCellTopLineEndMargin;
        public static final int luxBaseCellTopLineStartMargin = com.mt.R.styleable.luxBaseCell_luxBaseCellTopLineStartMargin;
        public static final int luxBaseCellTopLineVisible = com.mt.R.styleable.luxBaseCell_luxBaseCellTopLineVisible;
        /**
         * placeholder, scaleType and showIndicatorWhenSingle are indices of luxBanner again.
         */
        public static final int placeholder = com.mt.R.styleable.luxBanner_placeholder;
        public static final int scaleType = com.mt.R.styleable.luxBanner_scaleType;
        public static final int showIndicatorWhenSingle = com.mt.R.styleable.luxBanner_showIndicatorWhenSingle;
    }

    /**
     * Ids of views inside the layouts. findViewById finds them only within a view tree inflated
     * from a layout that declares them.
     */
    public static final class ViewIds {
        /**
         * actionSheetTitle and action_sheet_title are separate ids. A view is found only by the id
         * its layout actually uses.
         */
        public static final int actionSheetContainer = com.mt.R.id.actionSheetContainer;
        public static final int actionSheetDivider = com.mt.R.id.actionSheetDivider;
        public static final int actionSheetTips = com.mt.R.id.actionSheetTips;
        public static final int actionSheetTitle = com.mt.R.id.actionSheetTitle;
        public static final int action_sheet_button = com.mt.R.id.action_sheet_button;
        public static final int action_sheet_list = com.mt.R.id.action_sheet_list;
        public static final int action_sheet_title = com.mt.R.id.action_sheet_title;
        public static final int action_sheet_title_layout = com.mt.R.id.action_sheet_title_layout;
        public static final int badge_view = com.mt.R.id.badge_view;
        public static final int bottomContainer = com.mt.R.id.bottomContainer;
        public static final int cancelButton = com.mt.R.id.cancelButton;
        public static final int cellArrow = com.mt.R.id.cellArrow;
        public static final int cellBottomLine = com.mt.R.id.cellBottomLine;
        public static final int cellContainer = com.mt.R.id.cellContainer;
        public static final int cellContentLl = com.mt.R.id.cellContentLl;
        public static final int cellEndFr = com.mt.R.id.cellEndFr;
        public static final int cellStartFr = com.mt.R.id.cellStartFr;
        public static final int cellSubTitle = com.mt.R.id.cellSubTitle;
        public static final int cellSwitch = com.mt.R.id.cellSwitch;
        public static final int cellText = com.mt.R.id.cellText;
        public static final int cellTitle = com.mt.R.id.cellTitle;
        public static final int cellTopLine = com.mt.R.id.cellTopLine;
        public static final int closeIcon = com.mt.R.id.closeIcon;
        public static final int confirmButton = com.mt.R.id.confirmButton;
        public static final int contentContainer = com.mt.R.id.contentContainer;
        public static final int customViewContainer = com.mt.R.id.customViewContainer;
        /**
         * emptyView here and emptyState further on are distinct ids.
         */
        public static final int emptyView = com.mt.R.id.emptyView;
        public static final int image = com.mt.R.id.image;
        public static final int indicator = com.mt.R.id.indicator;
        public static final int indicatorContainer = com.mt.R.id.indicatorContainer;
        public static final int message = com.mt.R.id.message;
        public static final int recyclerView = com.mt.R.id.recyclerView;
        /**
         * refreshLayout and smartRefreshLayout are separate ids, each matching only layouts that
         * declare it.
         */
        public static final int refreshLayout = com.mt.R.id.refreshLayout;
        public static final int rootLayout = com.mt.R.id.rootLayout;
        public static final int stateLayout = com.mt.R.id.stateLayout;
        public static final int tagButton = com.mt.R.id.tagButton;
        public static final int tagContainer = com.mt.R.id.tagContainer;
        public static final int title = com.mt.R.id.title;
        public static final int title_view = com.mt.R.id.title_view;
        public static final int viewPager = com.mt.R.id.viewPager;
        /** Plaza topics (res.ResourceIds imports point here). */
        public static final int dynamic = com.mt.R.id.dynamic;
        public static final int emptyState = com.mt.R.id.emptyState;
        public static final int fl_title = com.mt.R.id.fl_title;
        public static final int ivBack = com.mt.R.id.ivBack;
        public static final int portrait = com.mt.R.id.portrait;
        public static final int search = com.mt.R.id.search;
        public static final int smartRefreshLayout = com.mt.R.id.smartRefreshLayout;
        public static final int tip = com.mt.R.id.tip;
        public static final int topicTitle = com.mt.R.id.topicTitle;
        /** Plaza publish. */
        public static final int addMediaView = com.mt.R.id.addMediaView;
        public static final int bottomPanel = com.mt.R.id.bottomPanel;
        public static final int btn_publish = com.mt.R.id.btn_publish;
        public static final int deleteTopic = com.mt.R.id.deleteTopic;
        public static final int emojiItem = com.mt.R.id.emojiItem;
        public static final int emojiPanel = com.mt.R.id.emojiPanel;
        public static final int etInput = com.mt.R.id.etInput;
        public static final int keyboardSpace = com.mt.R.id.keyboardSpace;
        public static final int ll_delete_emoji = com.mt.R.id.ll_delete_emoji;
        public static final int ll_topic = com.mt.R.id.ll_topic;
        public static final int scrollView = com.mt.R.id.scrollView;
        public static final int statusbarView = com.mt.R.id.statusbarView;
        public static final int toolBar = com.mt.R.id.toolBar;
        public static final int topicIcon = com.mt.R.id.topicIcon;
        public static final int tvBack = com.mt.R.id.tvBack;
        public static final int tvTitle = com.mt.R.id.tvTitle;
    }
}

/*
 * Gathers the album picker's resource constants into nested holder classes, one per kind of
 * resource, so picker code reads names such as AlbumResIds.AlbumIds.iv_cancel. Each field only
 * holds the value of the constant it names. Several fields share one resource under two names, and
 * some class names do not match the kind of resource they hold. Renaming a resource in XML means
 * changing only the right-hand side here, so the name callers see can stay.
 */
package resource;

import com.mt.R;

/** Resource ids of the lux album picker, by kind (values in res/values/imagepicker_*.xml, layouts in res/layout). */
public final class AlbumResIds {
    /**
     * Private and empty, so nothing creates an AlbumResIds; only the static fields of the nested
     * classes are read.
     */
    private AlbumResIds() {
    }

    /**
     * View ids of the picker screens; each field copies the id of the same name, except where
     * noted below.
     */
    public static final class AlbumIds {
        /**
         * check_view, media_thumbnail, video_duration, photo_view, progress_bar, recycler_view,
         * toolbar, view_pager and crop_view hold the same ids as the fields of those names in
         * ResourceIds.IdRes.
         */
        public static final int check_view = R.id.check_view;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_confirm = R.id.iv_confirm;
        public static final int iv_rotate = R.id.iv_rotate;
        public static final int photo_crop_view = R.id.photo_crop_view;
        public static final int photo_view = R.id.photo_view;
        public static final int place_view = R.id.place_view;
        public static final int tv_reset = R.id.tv_reset;
        public static final int view_rotate = R.id.view_rotate;
        public static final int media_mask = R.id.media_mask;
        public static final int media_thumbnail = R.id.media_thumbnail;
        public static final int video_duration = R.id.video_duration;
        public static final int video_mask = R.id.video_mask;
        public static final int toolbar = R.id.toolbar;
        public static final int view_pager = R.id.view_pager;
        public static final int tv_complete = R.id.tv_complete;
        public static final int iv_thumbnail = R.id.iv_thumbnail;
        public static final int view_cover = R.id.view_cover;
        public static final int view_selected = R.id.view_selected;
        public static final int paintToolbar = R.id.paintToolbar;
        public static final int crop_view = R.id.crop_view;
        public static final int photoPaintView = R.id.photoPaintView;
        public static final int paintUndo = R.id.paintUndo;
        public static final int paintBottomView = R.id.paintBottomView;
        public static final int view_crop_cancel = R.id.view_crop_cancel;
        public static final int view_crop_confirm = R.id.view_crop_confirm;
        public static final int paintColorLl = R.id.paintColorLl;
        public static final int paintCropContainer = R.id.paintCropContainer;
        public static final int paintBtn = R.id.paintBtn;
        public static final int paintColorGroup = R.id.paintColorGroup;
        public static final int paintBtnIcon = R.id.paintBtnIcon;
        public static final int paintBtnText = R.id.paintBtnText;
        /**
         * From here to tv_next_step, all but tv_crop and tv_check turn a camelCase id
         * (mTopToolbar, mBottomToolbar, rVSelectList, flBack, frCheckedView, viewCheckIcon,
         * tvNextStep) into a snake_case field name, so search by the right-hand name when tracing
         * a view in XML.
         */
        public static final int top_toolbar = R.id.mTopToolbar;
        public static final int bottom_toolbar = R.id.mBottomToolbar;
        public static final int rv_select_list = R.id.rVSelectList;
        public static final int fl_back = R.id.flBack;
        public static final int tv_crop = R.id.tv_crop;
        public static final int tv_check = R.id.tv_check;
        public static final int fr_checked_view = R.id.frCheckedView;
        public static final int view_check_icon = R.id.viewCheckIcon;
        public static final int tv_next_step = R.id.tvNextStep;
        public static final int camera_view = R.id.camera_view;
        public static final int iv_flash = R.id.iv_flash;
        public static final int iv_facing = R.id.iv_facing;
        public static final int btn_record = R.id.btn_record;
        public static final int rl_bottom = R.id.rl_bottom;
        public static final int progress_bar = R.id.progress_bar;
        public static final int tv_record_time = R.id.tv_record_time;
        public static final int tv_record_hint = R.id.tv_record_hint;
        public static final int tv_limit_time_hint = R.id.tv_limit_time_hint;
        public static final int iv_back = R.id.iv_back;
        public static final int recycler_view = R.id.recycler_view;
        public static final int empty_view = R.id.empty_view;
        public static final int backButton = R.id.backButton;
        public static final int finishButton = R.id.finishButton;
        public static final int videoTextureView = R.id.videoTextureView;
        public static final int video_durationTextView = R.id.video_durationTextView;
        public static final int playIcon = R.id.playIcon;
        public static final int extraClick = R.id.extraClick;
        public static final int vp_pager = R.id.vp_pager;
        public static final int iv_delete = R.id.iv_delete;
        public static final int tv_delete = R.id.tv_delete;
        public static final int easyVideoPlayer = R.id.easyVideoPlayer;
        public static final int rlToolbar = R.id.rlToolbar;
        public static final int ivPlay = R.id.ivPlay;
        public static final int viewBottom = R.id.viewBottom;
        public static final int back = R.id.back;
        public static final int useVideo = R.id.useVideo;
        public static final int controlVideo = R.id.controlVideo;
    }

    /**
     * Layout ids. The first three fields read layouts with no prefix; from activity_crop_preview
     * on, each field reads a lux_-prefixed layout but drops that prefix from its own name.
     */
    public static final class AlbumLayouts {
        public static final int activity_crop = R.layout.activity_crop;
        public static final int album_media_grid = R.layout.album_media_grid;
        public static final int fragment_preview = R.layout.fragment_preview;
        public static final int activity_crop_preview = R.layout.lux_activity_crop_preview;
        public static final int toolbar_page_counter = R.layout.lux_toolbar_page_counter;
        public static final int item_selected_album = R.layout.lux_item_selected_album;
        public static final int activity_paint = R.layout.lux_activity_paint;
        public static final int activity_preview = R.layout.lux_activity_preview;
        public static final int fragment_record_video = R.layout.lux_fragment_record_video;
        public static final int fragment_album = R.layout.lux_fragment_album;
        /**
         * videoEditLayout and videoPublishLayout are the only fields here whose names do not
         * follow the names of their layouts.
         */
        public static final int videoEditLayout = R.layout.lux_activity_video_edit;
        public static final int activity_edit_image = R.layout.lux_activity_edit_image;
        public static final int activity_edit_single_image = R.layout.lux_activity_edit_single_image;
        /**
         * layout_toolbar_count and toolbar_page_counter both hold lux_toolbar_page_counter, so
         * either name inflates the same layout.
         */
        public static final int layout_toolbar_count = R.layout.lux_toolbar_page_counter;
        public static final int videoPublishLayout = R.layout.lux_activity_video_publish;
        public static final int activity_video_cover = R.layout.lux_activity_video_cover;
        public static final int item_video_cover_thumbnail = R.layout.lux_item_video_cover_thumbnail;
        public static final int fragment_video_player = R.layout.lux_fragment_video_player;
    }

    /**
     * Transition animation ids. preview_enter, preview_hold and preview_exit copy the same anims
     * as default_enter, hold and default_exit, so changing lux_album_fade_in changes both the
     * default enter and the preview enter.
     */
    public static final class AnimIds {
        public static final int animated_enter = R.anim.lux_album_slide_in;
        public static final int animated_exit = R.anim.lux_album_slide_out;
        public static final int hold = R.anim.lux_album_hold;
        public static final int default_enter = R.anim.lux_album_fade_in;
        public static final int default_exit = R.anim.lux_album_fade_out;
        public static final int preview_enter = R.anim.lux_album_fade_in;
        public static final int preview_hold = R.anim.lux_album_hold;
        public static final int preview_exit = R.anim.lux_album_fade_out;
    }

    /**
     * Colors of the paint screen: the palette entries, the toolbar background, and the normal,
     * selected and disabled icon tints, all read from lux_-prefixed color resources.
     */
    public static final class ColorIds {
        public static final int paint_palette_first = R.color.lux_paint_palette_first;
        public static final int paint_icon_normal = R.color.lux_paint_icon_normal;
        public static final int paint_palette_third = R.color.lux_paint_palette_third;
        public static final int paint_palette_fourth = R.color.lux_paint_palette_fourth;
        public static final int paint_palette_fifth = R.color.lux_paint_palette_fifth;
        public static final int paint_icon_selected = R.color.lux_paint_icon_selected;
        public static final int paint_icon_disabled = R.color.lux_paint_icon_disabled;
        public static final int paint_toolbar_bg = R.color.lux_paint_toolbar_bg;
    }

    /** Ids and layouts of the video crop screen, under the names its code reads. */
    public static final class id {
        /**
         * Every field here keeps the exact name of its id, for example player_textureview and
         * videocropoverlay.
         */
        public static final int player_textureview = R.id.player_textureview;
        public static final int cancel = R.id.cancel;
        public static final int commit = R.id.commit;
        public static final int play_icon = R.id.play_icon;
        public static final int reset = R.id.reset;
        public static final int time = R.id.time;
        public static final int view_thumbnails = R.id.view_thumbnails;
        public static final int view_thumbnail = R.id.view_thumbnail;
        public static final int rangeSeekBar = R.id.rangeSeekBar;
        public static final int indicator = R.id.indicator;
        public static final int videocropoverlay = R.id.videocropoverlay;
    }

    /**
     * Lowercase like the id class. activity_crop_video and item_video_crop drop the lux_ prefix of
     * the layouts they copy.
     */
    public static final class layout {
        public static final int activity_crop_video = R.layout.lux_activity_crop_video;
        public static final int item_video_crop = R.layout.lux_item_video_crop;
    }

    /**
     * Reads the same grid_spacing dimen as ResourceIds.DimenRes.grid_spacing, so one XML change
     * updates the value read through both classes.
     */
    public static final class Dimens {
        public static final int grid_spacing = R.dimen.grid_spacing;
    }

    /**
     * Heights from lux_record_* dimens; toolbar_height is the only field that also drops "record"
     * from its name.
     */
    public static final class AlbumDimens {
        public static final int toolbar_height = R.dimen.lux_record_toolbar_height;
        public static final int record_bar_height = R.dimen.lux_record_bar_height;
    }

    /**
     * Drawables of the flash, crop and video controls; cropIcon is the only field not named after
     * its drawable, lux_ic_video_crop.
     */
    public static final class AlbumDrawables {
        public static final int ic_flash_torch = R.drawable.lux_ic_flash_torch;
        public static final int ic_flash_auto = R.drawable.lux_ic_flash_auto;
        public static final int ic_flash_off = R.drawable.lux_ic_flash_off;
        public static final int cropIcon = R.drawable.lux_ic_video_crop;
        public static final int ic_video_play = R.drawable.lux_ic_video_play;
        public static final int ic_video_pause = R.drawable.lux_ic_video_pause;
        public static final int ic_video_restart = R.drawable.lux_ic_video_restart;
    }

    /**
     * Cover and theme colors; each field drops only the lux_ prefix of its color.
     */
    public static final class AlbumColors {
        public static final int cover_gray = R.color.lux_cover_gray;
        public static final int cover_normal = R.color.lux_cover_normal;
        public static final int album_theme_color = R.color.lux_album_theme_color;
    }

    /**
     * Drawables of paint items and of the send and done buttons; each field name drops the lux_
     * prefix.
     */
    public static final class DrawableIds {
        public static final int paint_mosaic_item = R.drawable.lux_paint_mosaic_item;
        public static final int paint_color_item_bg = R.drawable.lux_paint_color_item_bg;
        public static final int bg_send_button = R.drawable.lux_bg_send_button;
        public static final int bg_done_button = R.drawable.lux_bg_done_button;
    }

    /** Drawables, named DimenIds where the code reads them. */
    public static final class DimenIds {
        /**
         * Both fields hold drawable ids, so pass them where a drawable resource is expected, not
         * to dimension lookups. ResourceIds.DrawableRes holds the same two drawables under other
         * names.
         */
        public static final int ic_check_checked = R.drawable.ic_check_checked;
        public static final int ic_check_unchecked = R.drawable.ic_check_unchecked;
    }

    /**
     * Picker strings. error_unsupported_type and max_selectable_reached come from picker_-prefixed
     * strings; the rest come from lux_ or yp_res_ strings.
     */
    public static final class StringIds {
        public static final int error_unsupported_type = R.string.picker_error_unsupported_type;
        public static final int max_selectable_reached = R.string.picker_max_selectable_reached;
        /**
         * icon_back and iconfont_back both read yp_res_ic_arrow_left and so resolve to one string.
         */
        public static final int icon_back = R.string.yp_res_ic_arrow_left;
        public static final int send_count_format = R.string.lux_send_count_format;
        public static final int iconfont_back = R.string.yp_res_ic_arrow_left;
        public static final int album_preview_count = R.string.lux_album_preview_count;
    }

    /**
     * Styleable entries. As with any Android styleable, each int[] is the attribute set of one
     * custom view, and each int named View_attr is the index of that attribute in the TypedArray
     * obtained for that set.
     */
    public static final class StyleableIds {
        /**
         * The final modifier fixes only the array reference. This field and R.styleable.CheckView
         * name one array, so a write into its elements through either name is seen through both.
         */
        public static final int[] CheckView = R.styleable.CheckView;
        public static final int CheckView_checkBottom = R.styleable.CheckView_checkBottom;
        public static final int CheckView_checkLeft = R.styleable.CheckView_checkLeft;
        public static final int CheckView_checkRight = R.styleable.CheckView_checkRight;
        public static final int CheckView_checkSize = R.styleable.CheckView_checkSize;
        public static final int CheckView_checkTop = R.styleable.CheckView_checkTop;
        public static final int CheckView_checkedDrawable = R.styleable.CheckView_checkedDrawable;
        public static final int CheckView_uncheckedDrawable = R.styleable.CheckView_uncheckedDrawable;
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        /**
         * RoundImageView_radius is an index into RoundImageView, not CheckView; pairing an index
         * with the wrong array reads an unrelated attribute.
         */
        public static final int RoundImageView_radius = R.styleable.RoundImageView_radius;
    }
}

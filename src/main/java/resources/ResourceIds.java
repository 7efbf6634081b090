/*
 * Collects the media picker's resource constants into one nested holder class per kind, each field
 * holding the value of the constant it names in com.mt.R. Callers read names such as
 * ResourceIds.IdRes.next_button, so a resource can be renamed in XML by changing only the
 * right-hand side. Several fields share one resource under different names, and some constants
 * also appear in AlbumResIds.
 */
package resources;

import com.mt.R;

/** Resource ids of the media picker's widgets and adapters, by kind (res/layout/picker_*, res/values/imagepicker_*.xml). */
public final class ResourceIds {
    /**
     * Private and empty, so nothing creates a ResourceIds; only the nested static fields are read.
     */
    private ResourceIds() {
    }

    /**
     * Colors of audio items, media placeholders and the album list. The last two fields read
     * gallery_-prefixed colors under camelCase names, unlike the picker_ colors above them.
     */
    public static final class ColorRes {
        public static final int audio_accent = R.color.picker_audio_accent;
        public static final int audio_background = R.color.picker_audio_background;
        public static final int media_placeholder = R.color.picker_media_placeholder;
        public static final int album_selected = R.color.picker_album_selected;
        public static final int album_normal = R.color.picker_album_normal;
        public static final int pageIndicatorText = R.color.gallery_page_indicator_text;
        public static final int toolbarBackground = R.color.gallery_toolbar_background;
    }

    /**
     * grid_spacing reads the shared grid_spacing dimen, the same one as
     * AlbumResIds.Dimens.grid_spacing, while mediaGridSpacing reads picker_grid_spacing. The two
     * are separate resources and can hold different values.
     */
    public static final class DimenRes {
        public static final int grid_spacing = R.dimen.grid_spacing;
        public static final int albumCoverSize = R.dimen.picker_album_cover_size;
        public static final int mediaGridSpacing = R.dimen.picker_grid_spacing;
    }

    /**
     * Drawables. Several fields here alias one drawable under different names, so changing one
     * drawable file affects every field that points at it.
     */
    public static final class DrawableRes {
        public static final int badge_background = R.drawable.picker_badge_background;
        public static final int ic_audio_play = R.drawable.picker_ic_audio_play;
        public static final int ic_back = R.drawable.picker_ic_back;
        public static final int ic_image_default = R.drawable.image_default;
        /**
         * albumCoverPlaceholder and captureDisabledIcon both hold picker_placeholder.
         */
        public static final int albumCoverPlaceholder = R.drawable.picker_placeholder;
        public static final int captureDisabledIcon = R.drawable.picker_placeholder;
        /**
         * captureEnabledIcon and check_view_unchecked both hold ic_check_unchecked, the same
         * drawable as AlbumResIds.DimenIds.ic_check_unchecked.
         */
        public static final int captureEnabledIcon = R.drawable.ic_check_unchecked;
        public static final int check_view_checked = R.drawable.ic_check_checked;
        public static final int check_view_unchecked = R.drawable.ic_check_unchecked;
    }

    /**
     * View ids. The first six fields read gallery_-prefixed ids under camelCase names; most of the
     * rest keep the exact name of their id.
     */
    public static final class IdRes {
        public static final int statusBarContainer = R.id.gallery_status_bar;
        public static final int closeButton = R.id.gallery_close;
        public static final int pageIndicator = R.id.gallery_page_indicator;
        public static final int viewPager = R.id.gallery_view_pager;
        public static final int divider = R.id.gallery_divider;
        public static final int moreButton = R.id.gallery_more;
        public static final int recycler_view = R.id.recycler_view;
        public static final int empty_text = R.id.empty_text;
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int edit_button = R.id.edit_button;
        public static final int edit_label = R.id.edit_label;
        public static final int next_button = R.id.next_button;
        public static final int title_bar = R.id.title_bar;
        public static final int view_pager = R.id.view_pager;
        public static final int crop_close = R.id.crop_close;
        public static final int crop_confirm = R.id.crop_confirm;
        public static final int crop_reset = R.id.crop_reset;
        public static final int crop_rotate = R.id.crop_rotate;
        /**
         * Holds the same id as AlbumResIds.AlbumIds.crop_view, so a view found by one name is also
         * found by the other.
         */
        public static final int crop_view = R.id.crop_view;
        public static final int back_button = R.id.back_button;
        public static final int confirm_button = R.id.confirm_button;
        /**
         * duration_text and video_duration below are two different ids.
         */
        public static final int duration_text = R.id.duration_text;
        public static final int play_button = R.id.play_button;
        public static final int progress_indicator = R.id.progress_indicator;
        public static final int range_seek_bar = R.id.range_seek_bar;
        public static final int reset_button = R.id.reset_button;
        public static final int thumb_image = R.id.thumb_image;
        public static final int thumb_list = R.id.thumb_list;
        public static final int thumbnail_list = R.id.thumbnail_list;
        public static final int toolbar = R.id.toolbar;
        public static final int video_view = R.id.video_view;
        public static final int edit_bottom_bar = R.id.edit_bottom_bar;
        public static final int edit_close = R.id.edit_close;
        public static final int edit_confirm = R.id.edit_confirm;
        public static final int edit_pager = R.id.edit_pager;
        public static final int edit_select = R.id.edit_select;
        public static final int edit_thumb_list = R.id.edit_thumb_list;
        public static final int edit_toolbar = R.id.edit_toolbar;
        public static final int selected_indicator = R.id.selected_indicator;
        public static final int thumbnail = R.id.thumbnail;
        public static final int albumCount = R.id.albumCount;
        public static final int albumCover = R.id.albumCover;
        public static final int albumName = R.id.albumName;
        public static final int bannerClose = R.id.bannerClose;
        public static final int bannerContainer = R.id.bannerContainer;
        public static final int bannerContent = R.id.bannerContent;
        public static final int bannerImage = R.id.bannerImage;
        public static final int captureImage = R.id.captureImage;
        public static final int check_area = R.id.check_area;
        public static final int check_view = R.id.check_view;
        public static final int media_thumbnail = R.id.media_thumbnail;
        public static final int video_duration = R.id.video_duration;
        public static final int video_indicator = R.id.video_indicator;
        /**
         * iv_thumb and v_selected_mark repeat thumbnail and selected_indicator above under second
         * names, so both names find the same view.
         */
        public static final int iv_thumb = R.id.thumbnail;
        public static final int v_selected_mark = R.id.selected_indicator;
        public static final int photo_view = R.id.photo_view;
        public static final int progress_bar = R.id.progress_bar;
    }

    /**
     * A second set of view ids. view_pager, bottom_bar, toolbar and next_button repeat ids already
     * in IdRes, so either class gives the same int.
     */
    public static final class ViewIds {
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int view_pager = R.id.view_pager;
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int root_layout = R.id.root_layout;
        public static final int album_name = R.id.album_name;
        public static final int arrow_image = R.id.arrow_image;
        public static final int confirm_text = R.id.confirm_text;
        public static final int toolbar = R.id.toolbar;
        public static final int cancel_text = R.id.cancel_text;
        public static final int mask = R.id.mask;
        public static final int title_text = R.id.title_text;
        public static final int next_button = R.id.next_button;
        public static final int permission_layout = R.id.permission_layout;
        public static final int navigation_layout = R.id.navigation_layout;
        public static final int album_list = R.id.album_list;
    }

    /**
     * Layouts, mostly from picker_-prefixed files; activityCommonImageGallery is the only field
     * that reads an unprefixed layout, activity_common_image_gallery.
     */
    public static final class LayoutRes {
        public static final int activityCommonImageGallery = R.layout.activity_common_image_gallery;
        public static final int activity_bx_image_picker = R.layout.picker_bx_image_picker;
        public static final int bx_popup_album = R.layout.picker_bx_popup_album;
        public static final int fragment_image_picker = R.layout.picker_fragment_image;
        public static final int activity_preview = R.layout.picker_preview;
        public static final int activity_crop = R.layout.picker_crop;
        /**
         * Reads picker_video_crop, while AlbumResIds.layout.activity_crop_video reads
         * lux_activity_crop_video; these are different layouts.
         */
        public static final int activity_video_crop = R.layout.picker_video_crop;
        public static final int item_video_thumb = R.layout.picker_video_thumb_item;
        public static final int activity_video_cover = R.layout.picker_video_cover;
        public static final int item_video_cover = R.layout.picker_video_cover_item;
        public static final int activity_edit_image = R.layout.picker_edit_image;
        public static final int item_preview_thumb = R.layout.picker_preview_thumb_item;
        public static final int albumListItem = R.layout.picker_album_list_item;
        /**
         * Reads picker_media_grid, while AlbumResIds.AlbumLayouts.album_media_grid reads
         * album_media_grid, so the same field name points at two different layouts depending on
         * the class.
         */
        public static final int album_media_grid = R.layout.picker_media_grid;
        public static final int bannerItem = R.layout.picker_banner_item;
        public static final int captureItem = R.layout.picker_capture_item;
        public static final int mediaGridItem = R.layout.picker_media_grid_item;
        /**
         * item_image_thumb and item_preview_thumb both hold picker_preview_thumb_item, so both
         * inflate one layout.
         */
        public static final int item_image_thumb = R.layout.picker_preview_thumb_item;
        public static final int item_photo_preview = R.layout.picker_photo_preview_item;
    }

    /**
     * Strings. The two duration fields read album_string_* strings, pageIndicatorFormat,
     * saveSuccess and saveFailed read gallery_ strings, and the rest read picker_ strings.
     */
    public static final class StringIds {
        /**
         * video_duration_too_short reads the min_seconds string and video_duration_too_long reads
         * the max_seconds one.
         */
        public static final int video_duration_too_short = R.string.album_string_video_min_seconds;
        public static final int video_duration_too_long = R.string.album_string_video_max_seconds;
        public static final int default_album_name = R.string.picker_default_album_name;
        /**
         * Holds the same string as AlbumResIds.StringIds.max_selectable_reached.
         */
        public static final int max_selectable_toast = R.string.picker_max_selectable_reached;
        public static final int edit_index_format = R.string.picker_edit_index_format;
        public static final int dialog_confirm = R.string.picker_dialog_confirm;
        public static final int dialog_message = R.string.picker_dialog_message;
        public static final int pageIndicatorFormat = R.string.gallery_page_indicator_format;
        public static final int saveSuccess = R.string.gallery_save_success;
        public static final int saveFailed = R.string.gallery_save_failed;
    }

    public static final class AnimRes {
        /**
         * Reads an unprefixed preview_exit anim, which is separate from the lux_album_fade_out
         * that AlbumResIds.AnimIds.preview_exit holds.
         */
        public static final int previewExit = R.anim.preview_exit;
    }
}

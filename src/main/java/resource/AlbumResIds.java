package resource;

import com.mt.R;

/** Resource ids of the lux album picker, by kind (values in res/values/imagepicker_*.xml, layouts in res/layout). */
public final class AlbumResIds {
    private AlbumResIds() {
    }

    public static final class AlbumIds {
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
    }

    public static final class AlbumLayouts {
        public static final int activity_crop = R.layout.activity_crop;
        public static final int album_media_grid = R.layout.album_media_grid;
        public static final int fragment_preview = R.layout.fragment_preview;
    }

    /** Drawables, named DimenIds where the code reads them. */
    public static final class DimenIds {
        public static final int ic_check_checked = R.drawable.ic_check_checked;
        public static final int ic_check_unchecked = R.drawable.ic_check_unchecked;
    }

    public static final class StringIds {
        public static final int error_unsupported_type = R.string.picker_error_unsupported_type;
        public static final int max_selectable_reached = R.string.picker_max_selectable_reached;
    }

    public static final class StyleableIds {
        public static final int[] CheckView = R.styleable.CheckView;
        public static final int CheckView_checkBottom = R.styleable.CheckView_checkBottom;
        public static final int CheckView_checkLeft = R.styleable.CheckView_checkLeft;
        public static final int CheckView_checkRight = R.styleable.CheckView_checkRight;
        public static final int CheckView_checkSize = R.styleable.CheckView_checkSize;
        public static final int CheckView_checkTop = R.styleable.CheckView_checkTop;
        public static final int CheckView_checkedDrawable = R.styleable.CheckView_checkedDrawable;
        public static final int CheckView_uncheckedDrawable = R.styleable.CheckView_uncheckedDrawable;
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        public static final int RoundImageView_radius = R.styleable.RoundImageView_radius;
    }
}

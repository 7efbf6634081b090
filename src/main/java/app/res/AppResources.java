package app.res;

/**
 * Generated resource ids; each constant is named after its type and hex id.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Each value equals the hex in its name, e.g. 0x7f0401eb is 2130969067.
     */
    public static final class AttrIds {
        public static final int attr_7f040040 = 2130968640;
        public static final int attr_7f0401eb = 2130969067;
        public static final int attr_7f0401ed = 2130969069;
        public static final int attr_7f0401ee = 2130969070;
        public static final int attr_7f0401ef = 2130969071;
        public static final int attr_7f0401f0 = 2130969072;
        public static final int attr_7f0401f1 = 2130969073;
        public static final int attr_7f0401f2 = 2130969074;
        public static final int attr_7f0401f3 = 2130969075;
        public static final int attr_7f0401f4 = 2130969076;
        public static final int attr_7f0401f5 = 2130969077;
        public static final int attr_7f04062f = 2130970159;

        private AttrIds() {
        }
    }

    public static final class ColorIds {
        public static final int color_7f0602be = 2131100350;
        public static final int color_7f0602bf = 2131100351;
        public static final int color_7f06033f = 2131100479;
        public static final int color_7f060347 = 2131100487;

        private ColorIds() {
        }
    }

    public static final class DimenIds {
        public static final int dimen_7f070064 = 2131165284;
        public static final int dimen_7f070065 = 2131165285;
        public static final int dimen_7f070066 = 2131165286;
        public static final int dimen_7f070067 = 2131165287;
        public static final int dimen_7f070068 = 2131165288;
        public static final int dimen_7f070069 = 2131165289;
        public static final int dimen_7f07006a = 2131165290;
        public static final int dimen_7f070250 = 2131165776;
        public static final int dimen_7f070251 = 2131165777;
        public static final int dimen_7f070252 = 2131165778;
        public static final int dimen_7f070253 = 2131165779;
        public static final int dimen_7f070254 = 2131165780;
        public static final int dimen_7f070255 = 2131165781;
        public static final int dimen_7f070256 = 2131165782;
        public static final int dimen_7f070257 = 2131165783;
        public static final int dimen_7f070258 = 2131165784;
        public static final int dimen_7f070259 = 2131165785;
        public static final int dimen_7f07025a = 2131165786;
        public static final int dimen_7f07025b = 2131165787;
        public static final int dimen_7f07025c = 2131165788;
        public static final int dimen_7f07025d = 2131165789;
        public static final int dimen_7f07025e = 2131165790;

        private DimenIds() {
        }
    }

    public static final class DrawableIds {
        public static final int drawable_7f080157 = 2131231063;
        public static final int drawable_7f080158 = 2131231064;
        public static final int drawable_7f080159 = 2131231065;
        public static final int drawable_7f08015a = 2131231066;
        public static final int drawable_7f08015b = 2131231067;
        public static final int drawable_7f08015c = 2131231068;
        public static final int drawable_7f08015d = 2131231069;
        public static final int drawable_7f08015e = 2131231070;
        public static final int drawable_7f08015f = 2131231071;
        public static final int drawable_7f080160 = 2131231072;
        public static final int drawable_7f080161 = 2131231073;
        public static final int drawable_7f080162 = 2131231074;

        private DrawableIds() {
        }
    }

    /**
     * Entries are not sorted by id; order carries no meaning for lookups.
     */
    public static final class IdIds {
        public static final int id_7f0a050a = 2131363082;
        public static final int id_7f0a0511 = 2131363089;
        public static final int id_7f0a0062 = 2131361890;
        public static final int id_7f0a0064 = 2131361892;
        public static final int id_7f0a0065 = 2131361893;
        public static final int id_7f0a006b = 2131361899;
        public static final int id_7f0a006c = 2131361900;
        public static final int id_7f0a00f6 = 2131362038;
        public static final int id_7f0a011e = 2131362078;
        public static final int id_7f0a0170 = 2131362160;
        public static final int id_7f0a024c = 2131362380;
        public static final int id_7f0a02ae = 2131362478;
        public static final int id_7f0a02b3 = 2131362483;
        public static final int id_7f0a02bf = 2131362495;
        public static final int id_7f0a02c7 = 2131362503;
        public static final int id_7f0a032f = 2131362607;
        public static final int id_7f0a0330 = 2131362608;
        public static final int id_7f0a03b5 = 2131362741;
        public static final int id_7f0a03b6 = 2131362742;
        public static final int id_7f0a03b7 = 2131362743;
        public static final int id_7f0a03b8 = 2131362744;
        public static final int id_7f0a0441 = 2131362881;
        public static final int id_7f0a0442 = 2131362882;
        public static final int id_7f0a04e0 = 2131363040;
        public static final int id_7f0a04e1 = 2131363041;
        public static final int id_7f0a04e2 = 2131363042;
        public static final int id_7f0a04e8 = 2131363048;
        public static final int id_7f0a04e9 = 2131363049;

        private IdIds() {
        }
    }

    public static final class IntegerIds {
        public static final int integer_7f0b0015 = 2131427349;

        private IntegerIds() {
        }
    }

    public static final class LayoutIds {
        public static final int layout_7f0d00f6 = 2131558646;
        public static final int layout_7f0d00f7 = 2131558647;
        public static final int layout_7f0d00fe = 2131558654;
        public static final int layout_7f0d00ff = 2131558655;
        public static final int layout_7f0d0103 = 2131558659;
        public static final int layout_7f0d0104 = 2131558660;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        public static final int string_7f120294 = 2131886740;

        private StringIds() {
        }
    }

    public static final class StyleIds {
        public static final int style_7f1301ec = 2131952108;
        public static final int style_7f1301ed = 2131952109;
        public static final int style_7f1301ef = 2131952111;
        public static final int style_7f1301f2 = 2131952114;
        public static final int style_7f1301f4 = 2131952116;
        public static final int style_7f1302e4 = 2131952356;
        public static final int style_7f1302e5 = 2131952357;

        private StyleIds() {
        }
    }

    /**
     * An int[] holds the attribute ids of one styleable; attrs_X_Y is the index of attribute Y in
     * attrs_X, so index and array order must change together.
     */
    public static final class StyleableIds {
        // Each index constant is the position of an attribute inside the array of the same prefix
        public static final int attrs_01010514_010101a5 = 0;
        public static final int attrs_01010514_01010514 = 1;
        public static final int attrs_7f040040_010101a5 = 0;
        public static final int attrs_7f040040_0101031f = 1;
        public static final int attrs_7f040040_7f040040 = 2;
        public static final int attrs_7f0401f2_7f0401ed = 0;
        public static final int attrs_7f0401f2_7f0401ee = 1;
        public static final int attrs_7f0401f2_7f0401ef = 2;
        public static final int attrs_7f0401f2_7f0401f0 = 3;
        public static final int attrs_7f0401f2_7f0401f1 = 4;
        public static final int attrs_7f0401f2_7f0401f2 = 5;
        public static final int attrs_7f04062f_01010532 = 0;
        public static final int attrs_7f04062f_01010533 = 1;
        public static final int attrs_7f04062f_0101053f = 2;
        public static final int attrs_7f04062f_0101056f = 3;
        public static final int attrs_7f04062f_01010570 = 4;
        public static final int attrs_7f04062f_7f0401eb = 5;
        public static final int attrs_7f04062f_7f0401f3 = 6;
        public static final int attrs_7f04062f_7f0401f4 = 7;
        public static final int attrs_7f04062f_7f0401f5 = 8;
        public static final int attrs_7f04062f_7f04062f = 9;
        public static final int attrs_01010513_0101019d = 0;
        public static final int attrs_01010513_0101019e = 1;
        public static final int attrs_01010513_010101a1 = 2;
        public static final int attrs_01010513_010101a2 = 3;
        public static final int attrs_01010513_010101a3 = 4;
        public static final int attrs_01010513_010101a4 = 5;
        public static final int attrs_01010513_01010201 = 6;
        public static final int attrs_01010513_0101020b = 7;
        public static final int attrs_01010513_01010510 = 8;
        public static final int attrs_01010513_01010511 = 9;
        public static final int attrs_01010513_01010512 = 10;
        public static final int attrs_01010513_01010513 = 11;
        /**
         * 16843173 is 0x010101a5 and 2130968640 is 0x7f040040, giving indexes 0 and 2 as declared
         * above.
         */
        public static final int[] attrs_7f040040 = {16843173, 16843551, 2130968640};
        public static final int[] attrs_7f0401f2 = {2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074};
        /**
         * Platform ids (0x0101....) come before app ids (0x7f......), keeping the array sorted
         * ascending as attribute lookup expects.
         */
        public static final int[] attrs_7f04062f = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969075, 2130969076, 2130969077, 2130970159};
        /**
         * Twelve entries, matching the indexes 0 to 11 of attrs_01010513.
         */
        public static final int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrs_01010514 = {16843173, 16844052};

        private StyleableIds() {
        }
    }

    /** View ids of the state views (app/state). */
    public static final class ChatViewIds {
        public static final int state_image = com.mt.R.id.state_image;
        public static final int state_text = com.mt.R.id.state_text;
        public static final int state_container = com.mt.R.id.state_container;
        public static final int loading_container = com.mt.R.id.loading_container;
        public static final int empty_container = com.mt.R.id.empty_container;
        public static final int net_error_image = com.mt.R.id.net_error_image;
        public static final int net_error_title = com.mt.R.id.net_error_title;
        public static final int net_error_message = com.mt.R.id.net_error_message;
        public static final int net_error_button = com.mt.R.id.net_error_button;
        public static final int tips_image = com.mt.R.id.tips_image;
        public static final int tips_title = com.mt.R.id.tips_title;
        public static final int tips_message = com.mt.R.id.tips_message;
        public static final int tips_button = com.mt.R.id.tips_button;
    }

    /** Layouts of the state views. */
    public static final class ChatViewTypes {
        public static final int layout_loading_state = com.mt.R.layout.layout_loading_state;
        public static final int layout_empty_state = com.mt.R.layout.layout_empty_state;
        public static final int layout_net_error_state = com.mt.R.layout.layout_net_error_state;
        public static final int layout_tips_state = com.mt.R.layout.layout_tips_state;
    }

    public static final class Drawable2 {
        public static final int state_empty_image = com.mt.R.drawable.state_empty_image;
        public static final int state_error_image = com.mt.R.drawable.state_error_image;
    }

    public static final class Strings {
        public static final int loading_state_text = com.mt.R.string.loading_state_text;
        public static final int empty_state_text = com.mt.R.string.empty_state_text;
        public static final int net_error_title = com.mt.R.string.net_error_title;
        public static final int net_error_message = com.mt.R.string.net_error_message;
    }

    /** Sounds of the game screens (placeholders: short silence). */
    public static final class Raw {
        public static final int tap = com.mt.R.raw.game_tap;
        public static final int alert = com.mt.R.raw.game_alert;
        public static final int reward = com.mt.R.raw.game_reward;

        private Raw() {
        }
    }
}

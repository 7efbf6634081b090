/*
 * Holds integer resource ids as public static final fields, grouped into nested holder classes by
 * resource kind. The first ten holders, AttrIds through StyleableIds, carry literal values, and
 * each field name spells that value in hexadecimal. StyleableIds adds arrays of attribute ids and
 * index constants that point into them. Every holder from ChatViewIds on copies its values from
 * fields of com.mt.R, often under another name or grouped by screen. Callers read these fields by
 * name, so renaming a field breaks its references, and changing a value changes the id every
 * caller passes on.
 */
package app.res;

/**
 * Generated resource ids; each constant is named after its type and hex id.
 */
public final class AppResources {

    /**
     * With the only constructor private, no AppResources object can be created from outside the
     * class; callers reach the nested holders and their static fields directly.
     */
    private AppResources() {
    }

    /**
     * Each value is the decimal form of the hex id in its field name, so the two must be kept in
     * agreement when editing. All twelve values reappear as elements of the StyleableIds arrays,
     * so a value changed here must be changed there as well.
     */
    public static final class AttrIds {
        /**
         * Worked check: 0x7f040040 is 0x7f000000 (2130706432) plus 0x40000 (262144) plus 0x40
         * (64), which gives 2130968640. The initializer is a literal, so the field is a
         * compile-time constant and javac copies the number into every class that reads it; those
         * classes must be recompiled after a change.
         */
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
        /**
         * The same value is the last element of StyleableIds.attrs_7f04062f, whose self-named
         * index constant attrs_7f04062f_7f04062f is 9.
         */
        public static final int attr_7f04062f = 2130970159;

        private AttrIds() {
        }
    }

    /**
     * These are four colour ids, and the same name-to-value rule holds: 0x7f060000 is 2131099648,
     * and adding 0x2be (702) gives the 2131100350 of color_7f0602be.
     */
    public static final class ColorIds {
        public static final int color_7f0602be = 2131100350;
        public static final int color_7f0602bf = 2131100351;
        public static final int color_7f06033f = 2131100479;
        public static final int color_7f060347 = 2131100487;

        private ColorIds() {
        }
    }

    /**
     * The ids form two runs of consecutive values: 0x7f070064 to 0x7f07006a (seven fields) and
     * 0x7f070250 to 0x7f07025e (fifteen fields). Within a run, each value is one more than the one
     * before, which gives a quick check after edits.
     */
    public static final class DimenIds {
        public static final int dimen_7f070064 = 2131165284;
        public static final int dimen_7f070065 = 2131165285;
        public static final int dimen_7f070066 = 2131165286;
        public static final int dimen_7f070067 = 2131165287;
        public static final int dimen_7f070068 = 2131165288;
        public static final int dimen_7f070069 = 2131165289;
        public static final int dimen_7f07006a = 2131165290;
        /**
         * The second run starts 0x250 - 0x6a = 592 - 106 = 486 above dimen_7f07006a, matching
         * 2131165776 - 2131165290 = 486.
         */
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

    /**
     * These are twelve consecutive drawable ids, 0x7f080157 to 0x7f080162, each one above the
     * last. The first works out as 0x7f080000 (2131230720) plus 0x157 (343), giving 2131231063.
     */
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
     * The fields are in source order, not numeric order: the first two, 0x7f0a050a and 0x7f0a0511,
     * hold the largest values, and the rest rise from 0x7f0a0062. Callers reach each field by
     * name, so the order carries no meaning.
     */
    public static final class IdIds {
        public static final int id_7f0a050a = 2131363082;
        public static final int id_7f0a0511 = 2131363089;
        /**
         * Check for this field: 0x7f0a0000 is 2131361792, and adding 0x62 (98) gives 2131361890.
         */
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

    /**
     * This holds a single integer id: 0x7f0b0000 (2131427328) plus 0x15 (21) gives 2131427349.
     */
    public static final class IntegerIds {
        public static final int integer_7f0b0015 = 2131427349;

        private IntegerIds() {
        }
    }

    /**
     * The six layout ids come in three consecutive pairs: 0x00f6/0x00f7, 0x00fe/0x00ff and
     * 0x0103/0x0104, stored as 2131558646/647, 654/655 and 659/660.
     */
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

    /**
     * This holds a single string id: 0x7f120000 (2131886080) plus 0x294 (660) gives 2131886740.
     */
    public static final class StringIds {
        public static final int string_7f120294 = 2131886740;

        private StringIds() {
        }
    }

    /**
     * The seven style ids are not consecutive (0x1ec, 0x1ed, 0x1ef, 0x1f2, 0x1f4, then 0x2e4,
     * 0x2e5). Each still follows the rule; for example, 0x7f130000 (2131951616) plus 0x2e4 (740)
     * gives 2131952356.
     */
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
     * Each int array, named attrs_<hex>, lists attribute ids in rising numeric order and ends with
     * the id in its own name. For an array like this, each index constant named
     * attrs_<hex>_<element hex> holds the position of that element. The self-named index of every
     * array is therefore its length minus one: 1, 2, 5, 9 and 11 for arrays of 2, 3, 6, 10 and 12
     * elements.
     */
    public static final class StyleableIds {
        // Each index constant is the position of an attribute inside the array of the same prefix
        public static final int attrs_01010514_010101a5 = 0;
        /**
         * In attrs_01010514 = {16843173, 16844052}, index 1 holds 16844052, which is 0x01010000
         * (16842752) plus 0x514 (1300), as the suffix says. Index 0 holds 16843173, which is
         * 0x010101a5.
         */
        public static final int attrs_01010514_01010514 = 1;
        /**
         * Worked trace: attrs_7f040040[2] is 2130968640, the same value as AttrIds.attr_7f040040.
         * Positions 0 and 1 hold 16843173 (0x010101a5) and 16843551 (0x0101031f).
         */
        public static final int attrs_7f040040_010101a5 = 0;
        public static final int attrs_7f040040_0101031f = 1;
        public static final int attrs_7f040040_7f040040 = 2;
        /**
         * The six indexes run 0 to 5 over the consecutive AttrIds 0x7f0401ed to 0x7f0401f2, so
         * index k holds 2130969069 + k. For example, attrs_7f0401f2_7f0401f0 = 3 picks 2130969072.
         */
        public static final int attrs_7f0401f2_7f0401ed = 0;
        public static final int attrs_7f0401f2_7f0401ee = 1;
        public static final int attrs_7f0401f2_7f0401ef = 2;
        public static final int attrs_7f0401f2_7f0401f0 = 3;
        public static final int attrs_7f0401f2_7f0401f1 = 4;
        public static final int attrs_7f0401f2_7f0401f2 = 5;
        /**
         * Because the array is sorted, its five ids below 0x7f000000 fill positions 0 to 4 and its
         * five AttrIds values fill positions 5 to 9. For example, index 6
         * (attrs_7f04062f_7f0401f3) holds 2130969075, the value of AttrIds.attr_7f0401f3.
         */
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
        /**
         * This array has twelve entries, indexed 0 to 11. For example, entry 6
         * (attrs_01010513_01010201) is 16843265, which is 0x01010000 plus 0x201 (513).
         */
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
         * Reordering, inserting or removing an element changes which attribute each index constant
         * reaches. Any such edit must renumber that array's index constants together with it.
         */
        public static final int[] attrs_7f040040 = {16843173, 16843551, 2130968640};
        public static final int[] attrs_7f0401f2 = {2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074};
        public static final int[] attrs_7f04062f = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969075, 2130969076, 2130969077, 2130970159};
        public static final int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrs_01010514 = {16843173, 16844052};

        private StyleableIds() {
        }
    }

    /** View ids of the state views (app/state). */
    public static final class ChatViewIds {
        /**
         * From here on, each field copies a field of com.mt.R, so its value follows whatever that
         * field holds. These copies are compile-time constants only if the com.mt.R fields they
         * read are constants.
         */
        public static final int state_image = com.mt.R.id.state_image;
        public static final int clRootView = com.mt.R.id.clRootView;
        public static final int vpContainer = com.mt.R.id.vpContainer;
        public static final int cpIndicator = com.mt.R.id.cpIndicator;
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
        /**
         * The upper-case fields GENDER_AGE through TV_USER_NAME keep the names of the com.mt.R.id
         * fields they read, with one exception, TV_INVITE_STATE.
         */
        public static final int GENDER_AGE = com.mt.R.id.GENDER_AGE;
        public static final int IMG_AVATAR = com.mt.R.id.IMG_AVATAR;
        public static final int IMG_GRADE = com.mt.R.id.IMG_GRADE;
        public static final int IMG_STATUS = com.mt.R.id.IMG_STATUS;
        public static final int INVITE_FRIENDS_VIEW_PAGER = com.mt.R.id.INVITE_FRIENDS_VIEW_PAGER;
        public static final int TAB_LAYOUT = com.mt.R.id.TAB_LAYOUT;
        public static final int TV_DISTANCE = com.mt.R.id.TV_DISTANCE;
        public static final int TV_GAME_STATUS = com.mt.R.id.TV_GAME_STATUS;
        /**
         * TV_INVITE_STATE reads com.mt.R.id.btn_invite. To trace this view by resource name, look
         * for btn_invite rather than TV_INVITE_STATE.
         */
        public static final int TV_INVITE_STATE = com.mt.R.id.btn_invite;
        public static final int TV_LASTLY = com.mt.R.id.TV_LASTLY;
        public static final int TV_TEAMMATE = com.mt.R.id.TV_TEAMMATE;
        public static final int TV_USER_NAME = com.mt.R.id.TV_USER_NAME;
        public static final int avatar = com.mt.R.id.avatar;
        public static final int btn_retry = com.mt.R.id.btn_retry;
        public static final int cl_gift = com.mt.R.id.cl_gift;
        public static final int closeButton = com.mt.R.id.closeButton;
        public static final int comboAmount = com.mt.R.id.comboAmount;
        public static final int comboCount = com.mt.R.id.comboCount;
        public static final int comboView1 = com.mt.R.id.comboView1;
        public static final int comboView2 = com.mt.R.id.comboView2;
        public static final int emoji_panel = com.mt.R.id.emoji_panel;
        public static final int emptyUploadImage = com.mt.R.id.emptyUploadImage;
        public static final int failedText = com.mt.R.id.failedText;
        public static final int giftCountText = com.mt.R.id.giftCountText;
        public static final int giftImg = com.mt.R.id.giftImg;
        public static final int giftNumberArrow = com.mt.R.id.giftNumberArrow;
        public static final int giftNumberList = com.mt.R.id.giftNumberList;
        public static final int gift_panel = com.mt.R.id.gift_panel;
        public static final int input_panel = com.mt.R.id.input_panel;
        public static final int ivAvatar = com.mt.R.id.ivAvatar;
        public static final int ivComboIcon = com.mt.R.id.ivComboIcon;
        public static final int ivEmoji = com.mt.R.id.ivEmoji;
        public static final int ivEmojiGif = com.mt.R.id.ivEmojiGif;
        public static final int ivEmojiMoney = com.mt.R.id.ivEmojiMoney;
        public static final int ivGift = com.mt.R.id.ivGift;
        public static final int ivInteractive = com.mt.R.id.ivInteractive;
        public static final int iv_choose = com.mt.R.id.iv_choose;
        public static final int iv_gift_select = com.mt.R.id.iv_gift_select;
        public static final int iv_image = com.mt.R.id.iv_image;
        public static final int iv_number = com.mt.R.id.iv_number;
        public static final int keyboard_view = com.mt.R.id.keyboard_view;
        public static final int layEmojiContainer = com.mt.R.id.layEmojiContainer;
        public static final int layGiftMessageContainer = com.mt.R.id.layGiftMessageContainer;
        public static final int layout_number = com.mt.R.id.layout_number;
        public static final int ll_item = com.mt.R.id.ll_item;
        public static final int ll_tab2 = com.mt.R.id.ll_tab2;
        public static final int loadingImage = com.mt.R.id.loadingImage;
        public static final int message = com.mt.R.id.message;
        public static final int modifyLayout = com.mt.R.id.modifyLayout;
        public static final int noModifyLayout = com.mt.R.id.noModifyLayout;
        public static final int outside_area = com.mt.R.id.outside_area;
        public static final int progressBar = com.mt.R.id.progressBar;
        public static final int progressLayout = com.mt.R.id.progressLayout;
        public static final int puzzleRecyclerView = com.mt.R.id.puzzleRecyclerView;
        public static final int puzzleRefreshLayout = com.mt.R.id.puzzleRefreshLayout;
        public static final int rl_image = com.mt.R.id.rl_image;
        public static final int rv_gift_group = com.mt.R.id.rv_gift_group;
        public static final int share_achievement_image = com.mt.R.id.share_achievement_image;
        public static final int share_close_button = com.mt.R.id.share_close_button;
        public static final int share_timeline_button = com.mt.R.id.share_timeline_button;
        public static final int share_top_failed_text = com.mt.R.id.share_top_failed_text;
        public static final int share_top_image = com.mt.R.id.share_top_image;
        public static final int share_top_win_text = com.mt.R.id.share_top_win_text;
        public static final int stateLayoutBox = com.mt.R.id.stateLayoutBox;
        public static final int svgaSweepLight = com.mt.R.id.svgaSweepLight;
        public static final int toastTextView = com.mt.R.id.toastTextView;
        public static final int tvEmojiMoney = com.mt.R.id.tvEmojiMoney;
        public static final int tvEmojiName = com.mt.R.id.tvEmojiName;
        public static final int tvInteractive = com.mt.R.id.tvInteractive;
        public static final int tvRewardTarget = com.mt.R.id.tvRewardTarget;
        public static final int tvSenderName = com.mt.R.id.tvSenderName;
        public static final int tv_age = com.mt.R.id.tv_age;
        public static final int tv_depict = com.mt.R.id.tv_depict;
        public static final int tv_gender = com.mt.R.id.tv_gender;
        public static final int tv_gift_name = com.mt.R.id.tv_gift_name;
        public static final int tv_gift_price = com.mt.R.id.tv_gift_price;
        public static final int tv_number = com.mt.R.id.tv_number;
        public static final int tv_title = com.mt.R.id.tv_title;
        public static final int v_mask = com.mt.R.id.v_mask;
        public static final int v_tab3_cover = com.mt.R.id.v_tab3_cover;
        public static final int ypp_game_chat_btn_emoji = com.mt.R.id.ypp_game_chat_btn_emoji;
        public static final int ypp_game_chat_btn_gift = com.mt.R.id.ypp_game_chat_btn_gift;
        public static final int ypp_game_chat_btn_mic = com.mt.R.id.ypp_game_chat_btn_mic;
        public static final int ypp_game_chat_btn_voice = com.mt.R.id.ypp_game_chat_btn_voice;
        public static final int ypp_game_chat_close = com.mt.R.id.ypp_game_chat_close;
        public static final int ypp_game_chat_edit_text = com.mt.R.id.ypp_game_chat_edit_text;
        public static final int ypp_game_chat_layout = com.mt.R.id.ypp_game_chat_layout;
        public static final int ypp_game_chat_recyclerView = com.mt.R.id.ypp_game_chat_recyclerView;
        public static final int ypp_game_share_left_shadow = com.mt.R.id.ypp_game_share_left_shadow;
        public static final int ypp_game_share_result_text = com.mt.R.id.ypp_game_share_result_text;
        public static final int ypp_game_share_right_shadow = com.mt.R.id.ypp_game_share_right_shadow;
        public static final int ypp_game_share_viewpager = com.mt.R.id.ypp_game_share_viewpager;
        public static final int ypp_game_share_win_text = com.mt.R.id.ypp_game_share_win_text;
    }

    /** Layouts of the state views. */
    public static final class ChatViewTypes {
        /**
         * The first four fields are the state layouts, and each keeps its source name.
         */
        public static final int layout_loading_state = com.mt.R.layout.layout_loading_state;
        public static final int layout_empty_state = com.mt.R.layout.layout_empty_state;
        public static final int layout_net_error_state = com.mt.R.layout.layout_net_error_state;
        public static final int layout_tips_state = com.mt.R.layout.layout_tips_state;
        /**
         * These two rename their sources: INVITE_DIALOG reads dialog_game_invite and PLAYER_ITEM
         * reads item_invite_player.
         */
        public static final int INVITE_DIALOG = com.mt.R.layout.dialog_game_invite;
        public static final int PLAYER_ITEM = com.mt.R.layout.item_invite_player;
        public static final int activity_achievement_share = com.mt.R.layout.activity_achievement_share;
        /**
         * The camel-case fields read snake-case layouts: fragmentEmojiPanel reads
         * fragment_emoji_panel, and giftNumberPopup, itemEmoji, layoutRewardCombo,
         * layoutRewardComboTrack and toastLayout follow the same pattern.
         */
        public static final int fragmentEmojiPanel = com.mt.R.layout.fragment_emoji_panel;
        public static final int game_view_gender_age = com.mt.R.layout.game_view_gender_age;
        public static final int giftNumberPopup = com.mt.R.layout.gift_number_popup;
        public static final int h5_load_error = com.mt.R.layout.h5_load_error;
        public static final int itemEmoji = com.mt.R.layout.item_emoji;
        public static final int item_achievement_share = com.mt.R.layout.item_achievement_share;
        public static final int item_chat_emoji_message = com.mt.R.layout.item_chat_emoji_message;
        public static final int item_chat_gift_message = com.mt.R.layout.item_chat_gift_message;
        public static final int item_chat_gift_receiver = com.mt.R.layout.item_chat_gift_receiver;
        public static final int item_chat_interactive_message = com.mt.R.layout.item_chat_interactive_message;
        public static final int item_emoji_panel = com.mt.R.layout.item_emoji_panel;
        public static final int item_emoji_quick = com.mt.R.layout.item_emoji_quick;
        public static final int item_gift = com.mt.R.layout.item_gift;
        public static final int item_gift_group = com.mt.R.layout.item_gift_group;
        public static final int item_gift_number = com.mt.R.layout.item_gift_number;
        public static final int layoutRewardCombo = com.mt.R.layout.layout_reward_combo;
        public static final int layoutRewardComboTrack = com.mt.R.layout.layout_reward_combo_track;
        public static final int puzzle_action_dialog = com.mt.R.layout.puzzle_action_dialog;
        public static final int puzzle_empty_state = com.mt.R.layout.puzzle_empty_state;
        public static final int puzzle_list_fragment = com.mt.R.layout.puzzle_list_fragment;
        public static final int toastLayout = com.mt.R.layout.toast_layout;
        public static final int view_grid_recycler = com.mt.R.layout.view_grid_recycler;
        public static final int ypp_game_chat_fragment = com.mt.R.layout.ypp_game_chat_fragment;
    }

    /**
     * ICON_OFFLINE and ICON_ONLINE read icon_offline and icon_online, and defaultCircleAvatar
     * reads ic_default_circle_avatar. emoji_placeholder reads the same com.mt.R field as
     * Drawables.emojiPlaceholder, so the two hold one id.
     */
    public static final class Drawable2 {
        public static final int state_empty_image = com.mt.R.drawable.state_empty_image;
        public static final int state_error_image = com.mt.R.drawable.state_error_image;
        public static final int ICON_OFFLINE = com.mt.R.drawable.icon_offline;
        public static final int ICON_ONLINE = com.mt.R.drawable.icon_online;
        public static final int argb_placeholder = com.mt.R.drawable.argb_placeholder;
        public static final int bg_age_no_gender = com.mt.R.drawable.bg_age_no_gender;
        public static final int bg_gender_female = com.mt.R.drawable.bg_gender_female;
        public static final int bg_gender_male = com.mt.R.drawable.bg_gender_male;
        public static final int bg_number_normal = com.mt.R.drawable.bg_number_normal;
        public static final int bg_number_selected = com.mt.R.drawable.bg_number_selected;
        /**
         * Like comboIcon, giftPlaceholder and loadFailed read combo_icon, gift_placeholder and
         * load_failed.
         */
        public static final int comboIcon = com.mt.R.drawable.combo_icon;
        public static final int defaultCircleAvatar = com.mt.R.drawable.ic_default_circle_avatar;
        public static final int default_placeholder = com.mt.R.drawable.default_placeholder;
        public static final int emoji_placeholder = com.mt.R.drawable.emoji_placeholder;
        public static final int giftPlaceholder = com.mt.R.drawable.gift_placeholder;
        public static final int gift_default = com.mt.R.drawable.gift_default;
        public static final int ic_game_notification = com.mt.R.drawable.ic_game_notification;
        public static final int loadFailed = com.mt.R.drawable.load_failed;
        public static final int rounded_placeholder = com.mt.R.drawable.rounded_placeholder;
        public static final int share_top_failed = com.mt.R.drawable.share_top_failed;
        public static final int share_top_win = com.mt.R.drawable.share_top_win;
    }

    /**
     * net_error_title and net_error_message share names with ChatViewIds fields but read
     * com.mt.R.string rather than com.mt.R.id. Each must be taken from its own holder: ChatViewIds
     * for the view, Strings for the string.
     */
    public static final class Strings {
        public static final int loading_state_text = com.mt.R.string.loading_state_text;
        public static final int empty_state_text = com.mt.R.string.empty_state_text;
        public static final int net_error_title = com.mt.R.string.net_error_title;
        public static final int net_error_message = com.mt.R.string.net_error_message;
    }

    /** Sounds of the game screens (placeholders: short silence). */
    public static final class Raw {
        /**
         * Each field drops the game_ prefix of its source: tap reads game_tap, alert reads
         * game_alert and reward reads game_reward.
         */
        public static final int tap = com.mt.R.raw.game_tap;
        public static final int alert = com.mt.R.raw.game_alert;
        public static final int reward = com.mt.R.raw.game_reward;

        private Raw() {
        }
    }

    /** Games part (issue 12). */
    public static final class Color2 {
        /**
         * defaultColor, indicatorFill and indicatorPage read default_color, indicator_fill and
         * indicator_page, while the three gender colours keep their source names.
         */
        public static final int age_no_gender_text = com.mt.R.color.age_no_gender_text;
        public static final int defaultColor = com.mt.R.color.default_color;
        public static final int gender_female_text = com.mt.R.color.gender_female_text;
        public static final int gender_male_text = com.mt.R.color.gender_male_text;
        public static final int indicatorFill = com.mt.R.color.indicator_fill;
        public static final int indicatorPage = com.mt.R.color.indicator_page;
    }

    /** Games part (issue 12). */
    public static final class Drawable {
        /**
         * This unsuffixed Drawable holds four puzzle drawables in normal/selected and
         * choose/unchoose pairs. It is a separate class from Drawable1, Drawable2 and Drawables,
         * so each reference must name the exact holder.
         */
        public static final int bg_puzzle_tab_normal = com.mt.R.drawable.bg_puzzle_tab_normal;
        public static final int bg_puzzle_tab_selected = com.mt.R.drawable.bg_puzzle_tab_selected;
        public static final int ic_puzzle_choose = com.mt.R.drawable.ic_puzzle_choose;
        public static final int ic_puzzle_unchoose = com.mt.R.drawable.ic_puzzle_unchoose;
    }

    /** Games part (issue 12). */
    public static final class Drawable1 {
        /**
         * loadingAnim reads loading_anim.
         */
        public static final int loadingAnim = com.mt.R.drawable.loading_anim;
    }

    /** Games part (issue 12). */
    public static final class Drawables {
        /**
         * This reads the same field, com.mt.R.drawable.emoji_placeholder, as
         * Drawable2.emoji_placeholder.
         */
        public static final int emojiPlaceholder = com.mt.R.drawable.emoji_placeholder;
    }

    /** Games part (issue 12). */
    public static final class Font {
        /**
         * The two font ids keep their source names.
         */
        public static final int iconfont = com.mt.R.font.iconfont;
        public static final int share_font = com.mt.R.font.share_font;
    }

    /** Games part (issue 12). */
    public static final class Ids {
        /**
         * ivEmoji and tvEmojiName repeat ChatViewIds fields that read the same com.mt.R.id fields.
         * rvEmoji is declared only in this holder.
         */
        public static final int ivEmoji = com.mt.R.id.ivEmoji;
        public static final int rvEmoji = com.mt.R.id.rvEmoji;
        public static final int tvEmojiName = com.mt.R.id.tvEmojiName;
    }

    /** Games part (issue 12). */
    public static final class Layout {
        /**
         * Layout and the lower-case layout further down are separate nested classes whose names
         * differ only in case. Java keeps them apart, so item_puzzle_pic must be reached as
         * AppResources.Layout.item_puzzle_pic.
         */
        public static final int item_puzzle_pic = com.mt.R.layout.item_puzzle_pic;
    }

    /** Games part (issue 12). */
    public static final class String {
        /**
         * Inside AppResources, the simple name String now means this nested holder, not
         * java.lang.String. Any code added in this file that needs text must write
         * java.lang.String in full. The holder itself has ten age_digit fields, 0 to 9, and two
         * gender symbols.
         */
        public static final int age_digit_0 = com.mt.R.string.age_digit_0;
        public static final int age_digit_1 = com.mt.R.string.age_digit_1;
        public static final int age_digit_2 = com.mt.R.string.age_digit_2;
        public static final int age_digit_3 = com.mt.R.string.age_digit_3;
        public static final int age_digit_4 = com.mt.R.string.age_digit_4;
        public static final int age_digit_5 = com.mt.R.string.age_digit_5;
        public static final int age_digit_6 = com.mt.R.string.age_digit_6;
        public static final int age_digit_7 = com.mt.R.string.age_digit_7;
        public static final int age_digit_8 = com.mt.R.string.age_digit_8;
        public static final int age_digit_9 = com.mt.R.string.age_digit_9;
        public static final int gender_female_symbol = com.mt.R.string.gender_female_symbol;
        public static final int gender_male_symbol = com.mt.R.string.gender_male_symbol;
    }

    /** Games part (issue 12). */
    public static final class Styleable {
        /**
         * Each index drops the GradientTextView_ prefix of its source; for example, startColor
         * reads GradientTextView_startColor. The indexes are positions within the GradientTextView
         * array declared below.
         */
        public static final int animateSpeed = com.mt.R.styleable.GradientTextView_animateSpeed;
        public static final int endColor = com.mt.R.styleable.GradientTextView_endColor;
        public static final int orientation = com.mt.R.styleable.GradientTextView_orientation;
        public static final int startColor = com.mt.R.styleable.GradientTextView_startColor;
        public static final int translateAnimate = com.mt.R.styleable.GradientTextView_translateAnimate;
        /**
         * The array and its five index constants come from the same com.mt.R.styleable set. An
         * index applied to any other array would address a different attribute.
         */
        public static final int[] GradientTextView = com.mt.R.styleable.GradientTextView;
    }

    /** Games part (issue 12). */
    public static final class layout {
        /**
         * Apart from dialog_input, which reads input_bar_dialog, every field in this holder keeps
         * the name of the layout it reads.
         */
        public static final int yuyinroom_layout_dialog_loading = com.mt.R.layout.yuyinroom_layout_dialog_loading;
        /** The H5 input bar (app.inputbar.InputDialog). */
        public static final int dialog_input = com.mt.R.layout.input_bar_dialog;
        /** Plaza publish (PlazaPublishAddMediaView, PlazaPublishBottomView). */
        public static final int layout_add_media_view = com.mt.R.layout.layout_add_media_view;
        public static final int layout_publish_bottom_view = com.mt.R.layout.layout_publish_bottom_view;
    }

    /** The H5 input bar (app.inputbar.InputDialog). */
    public static final class id {
        /**
         * Every field in this holder keeps the name of the com.mt.R.id field it reads.
         */
        public static final int btn_send = com.mt.R.id.btn_send;
        public static final int emoji_view = com.mt.R.id.emoji_view;
        public static final int et_input = com.mt.R.id.et_input;
        public static final int ll_bottom = com.mt.R.id.ll_bottom;
        public static final int ll_input = com.mt.R.id.ll_input;
        public static final int tv_count = com.mt.R.id.tv_count;
        public static final int tv_emoji_switch = com.mt.R.id.tv_emoji_switch;
        public static final int v_outside = com.mt.R.id.v_outside;
        /** Plaza publish (PlazaPublishAddMediaView, PlazaPublishBottomView). */
        public static final int emojiItem = com.mt.R.id.emojiItem;
        public static final int itv_publish_add_media = com.mt.R.id.itv_publish_add_media;
        public static final int rv_addmedia = com.mt.R.id.rv_addmedia;
    }

    /** The H5 input bar (app.inputbar.InputDialog). */
    public static final class string {
        /**
         * This lower-case string holder is distinct from both String and Strings, and it does not
         * shadow java.lang.String, because the case differs.
         */
        public static final int icon_emoji = com.mt.R.string.icon_emoji;
        public static final int icon_keyboard = com.mt.R.string.icon_keyboard;
    }
}

/*
 * Holds fixed integer identifiers, sorted into nested holder classes by kind, plus one table that
 * lists identifiers in a set order for lookup by position. Every identifier has the same layout:
 * the top byte is 0x7F, the next byte is fixed per holder class, and the low 16 bits tell entries
 * in the same class apart. The second bytes are 0x01, 0x04, 0x06, 0x07, 0x08, 0x12, 0x13 and 0x15,
 * in that order from AttrIds down to XmlIds. No class here has state or methods beyond private
 * constructors, so callers only read the constants. Because each int field is a compile-time
 * constant, javac copies its value into the classes that use it.
 */
package app.resources2;

/**
 * Outer holder for the id groups; final and with a private constructor, so it is neither
 * subclassed nor instantiated. Since the int constants are inlined into callers at compile time,
 * changing a value here only reaches code that is recompiled against it; stale class files keep
 * the old number. Every value here has top byte 0x7F, below the sign bit 0x80, so all ids are
 * positive ints under Integer.MAX_VALUE (0x7FFFFFFF).
 */
public final class Resources2 {
    /**
     * Only this class can call the constructor, and it never does; the type is used purely for its
     * nested classes.
     */
    private Resources2() {}

    /**
     * Ids whose second byte is 0x01; the five entries share the base 0x7F010000 (2130772992 minus
     * 0x10000, i.e. 2130706432 + 65536 = 2130771968).
     */
    public static final class AttrIds
    {
        /**
         * Private so the holder cannot be instantiated; the same pattern repeats in every nested
         * class below.
         */
        private AttrIds() {}

        /**
         * Each name spells its own value in hex: 0x7F010025 = 2130706432 (0x7F000000) + 65536
         * (0x010000) + 37 (0x25) = 2130772005, which matches the literal. Keep the name and the
         * literal in step when editing.
         */
        public static final int ID_7F010025 = 2130772005;
        /**
         * Low word 0x26 directly follows 0x25 above, so the value is one more: 2130772006.
         */
        public static final int ID_7F010026 = 2130772006;
        /**
         * The low word jumps from 0x26 to 0x58, so values in a group are not dense; code cannot
         * reach every id by counting up from the first one. This entry is 2130771968 + 0x58 (88) =
         * 2130772056.
         */
        public static final int ID_7F010058 = 2130772056;
        public static final int ID_7F010059 = 2130772057;
        /**
         * Last of three consecutive entries 0x58, 0x59, 0x5A, giving 2130772056, 2130772057 and
         * 2130772058.
         */
        public static final int ID_7F01005A = 2130772058;
    }

    /**
     * Ids whose second byte is 0x04, based at 0x7F040000 = 2130968576. These nine values appear
     * again, in the same order, as the literals in StyleableIds.indexArray, so StyleableIds
     * position n holds the n-th field declared here.
     */
    public static final class ArrayIds
    {
        private ArrayIds() {}

        /**
         * 0x7F0402A8 = 2130968576 + 0x2A8 (680) = 2130969256, the value found at
         * StyleableIds.indexArray[0].
         */
        public static final int ID_7F0402A8 = 2130969256;
        /**
         * Low word 0x2AB, three past the previous entry's 0x2A8, so the value is 2130969256 + 3 =
         * 2130969259; the skipped words 0x2A9 and 0x2AA have no constant here.
         */
        public static final int ID_7F0402AB = 2130969259;
        public static final int ID_7F0402AC = 2130969260;
        public static final int ID_7F0402AD = 2130969261;
        public static final int ID_7F0402AE = 2130969262;
        public static final int ID_7F0402AF = 2130969263;
        public static final int ID_7F0402B0 = 2130969264;
        /**
         * From 0x2AB through 0x2B1 the low words run without gaps, so ids 2130969259 through
         * 2130969265 sit at indexArray positions 1 through 7.
         */
        public static final int ID_7F0402B1 = 2130969265;
        /**
         * The low word jumps from 0x2B1 to 0x2BC (a step of 11), giving 2130969276. This is the
         * final element of indexArray, reached with StyleableIds.INDEX_8.
         */
        public static final int ID_7F0402BC = 2130969276;
    }

    /**
     * Ids whose second byte is 0x06, based at 0x7F060000 = 2131099648. Entries are declared in
     * ascending value order, with gaps wherever a low word has no constant.
     */
    public static final class ColorIds
    {
        private ColorIds() {}

        /**
         * 0x7F06001C = 2131099648 + 0x1C (28) = 2131099676.
         */
        public static final int ID_7F06001C = 2131099676;
        public static final int ID_7F06001D = 2131099677;
        public static final int ID_7F06002D = 2131099693;
        public static final int ID_7F060030 = 2131099696;
        public static final int ID_7F060035 = 2131099701;
        public static final int ID_7F060037 = 2131099703;
        public static final int ID_7F06003A = 2131099706;
        /**
         * Low word 0x54 = 84, so 2131099648 + 84 = 2131099732; the next entry, 0x55, is one
         * higher.
         */
        public static final int ID_7F060054 = 2131099732;
        public static final int ID_7F060055 = 2131099733;
        public static final int ID_7F06006C = 2131099756;
        public static final int ID_7F06006E = 2131099758;
        public static final int ID_7F060086 = 2131099782;
        public static final int ID_7F06009E = 2131099806;
        public static final int ID_7F06009F = 2131099807;
        public static final int ID_7F0600A0 = 2131099808;
        public static final int ID_7F0600A1 = 2131099809;
        public static final int ID_7F0600A3 = 2131099811;
        public static final int ID_7F0600A4 = 2131099812;
        public static final int ID_7F0600A5 = 2131099813;
        public static final int ID_7F0600AF = 2131099823;
        public static final int ID_7F0600BA = 2131099834;
        public static final int ID_7F0600CE = 2131099854;
        public static final int ID_7F0600D0 = 2131099856;
        public static final int ID_7F0600D3 = 2131099859;
        public static final int ID_7F0600D5 = 2131099861;
        /**
         * Low word 0x13A = 314, giving 2131099648 + 314 = 2131099962; the range from 0xD5 to 0x13A
         * holds no constants.
         */
        public static final int ID_7F06013A = 2131099962;
        public static final int ID_7F06013D = 2131099965;
        public static final int ID_7F06016B = 2131100011;
        public static final int ID_7F06016E = 2131100014;
        public static final int ID_7F060171 = 2131100017;
        public static final int ID_7F060172 = 2131100018;
        public static final int ID_7F060173 = 2131100019;
        public static final int ID_7F060174 = 2131100020;
        public static final int ID_7F060176 = 2131100022;
        public static final int ID_7F060179 = 2131100025;
        public static final int ID_7F06017A = 2131100026;
        public static final int ID_7F06017D = 2131100029;
        public static final int ID_7F060180 = 2131100032;
        public static final int ID_7F060198 = 2131100056;
        public static final int ID_7F06019D = 2131100061;
        public static final int ID_7F06019E = 2131100062;
        public static final int ID_7F06019F = 2131100063;
        public static final int ID_7F0601A0 = 2131100064;
        public static final int ID_7F0601A1 = 2131100065;
        public static final int ID_7F0601A2 = 2131100066;
        public static final int ID_7F0601B2 = 2131100082;
        public static final int ID_7F0601B3 = 2131100083;
        public static final int ID_7F0601B4 = 2131100084;
        public static final int ID_7F0601BB = 2131100091;
        /**
         * The low word jumps from 0x1BB to 0x2C3 here: 2131099648 + 707 = 2131100355.
         */
        public static final int ID_7F0602C3 = 2131100355;
        public static final int ID_7F0602C4 = 2131100356;
        public static final int ID_7F0602C5 = 2131100357;
        public static final int ID_7F0602C6 = 2131100358;
        public static final int ID_7F0602C8 = 2131100360;
        /**
         * Start of an unbroken run of low words from 0x2D8 to 0x2EA, nineteen ids from 2131100376
         * to 2131100394, each one more than the previous.
         */
        public static final int ID_7F0602D8 = 2131100376;
        public static final int ID_7F0602D9 = 2131100377;
        public static final int ID_7F0602DA = 2131100378;
        public static final int ID_7F0602DB = 2131100379;
        public static final int ID_7F0602DC = 2131100380;
        public static final int ID_7F0602DD = 2131100381;
        public static final int ID_7F0602DE = 2131100382;
        public static final int ID_7F0602DF = 2131100383;
        public static final int ID_7F0602E0 = 2131100384;
        public static final int ID_7F0602E1 = 2131100385;
        public static final int ID_7F0602E2 = 2131100386;
        public static final int ID_7F0602E3 = 2131100387;
        public static final int ID_7F0602E4 = 2131100388;
        public static final int ID_7F0602E5 = 2131100389;
        public static final int ID_7F0602E6 = 2131100390;
        public static final int ID_7F0602E7 = 2131100391;
        public static final int ID_7F0602E8 = 2131100392;
        public static final int ID_7F0602E9 = 2131100393;
        public static final int ID_7F0602EA = 2131100394;
        /**
         * Low word 0x326 = 806, so 2131099648 + 806 = 2131100454; the three entries that follow
         * skip 0x327 and 0x32A.
         */
        public static final int ID_7F060326 = 2131100454;
        public static final int ID_7F060328 = 2131100456;
        public static final int ID_7F060329 = 2131100457;
        public static final int ID_7F06032B = 2131100459;
        public static final int ID_7F06032C = 2131100460;
        public static final int ID_7F060336 = 2131100470;
        public static final int ID_7F060337 = 2131100471;
        public static final int ID_7F060338 = 2131100472;
        public static final int ID_7F06035C = 2131100508;
        public static final int ID_7F06035E = 2131100510;
        public static final int ID_7F060371 = 2131100529;
        public static final int ID_7F060372 = 2131100530;
        public static final int ID_7F060377 = 2131100535;
        public static final int ID_7F0603A2 = 2131100578;
        public static final int ID_7F0603A3 = 2131100579;
        public static final int ID_7F0603A4 = 2131100580;
        public static final int ID_7F0603B2 = 2131100594;
        /**
         * Largest value in this group: 2131099648 + 0x3BC (956) = 2131100604.
         */
        public static final int ID_7F0603BC = 2131100604;
    }

    /**
     * Ids whose second byte is 0x07, based at 0x7F070000 = 2131165184.
     */
    public static final class DimenIds
    {
        private DimenIds() {}

        /**
         * 0x7F07004F = 2131165184 + 0x4F (79) = 2131165263.
         */
        public static final int ID_7F07004F = 2131165263;
        public static final int ID_7F070050 = 2131165264;
        public static final int ID_7F070059 = 2131165273;
        public static final int ID_7F070061 = 2131165281;
        public static final int ID_7F070062 = 2131165282;
        /**
         * Low word 0x12D = 301, giving 2131165485, far from the 0x62 entry just above.
         */
        public static final int ID_7F07012D = 2131165485;
        public static final int ID_7F07024F = 2131165775;
        /**
         * Start of a long run from 0x262 to 0x292 in which every low word has a constant, 49
         * entries from 2131165794 to 2131165842.
         */
        public static final int ID_7F070262 = 2131165794;
        public static final int ID_7F070263 = 2131165795;
        public static final int ID_7F070264 = 2131165796;
        public static final int ID_7F070265 = 2131165797;
        public static final int ID_7F070266 = 2131165798;
        public static final int ID_7F070267 = 2131165799;
        public static final int ID_7F070268 = 2131165800;
        public static final int ID_7F070269 = 2131165801;
        public static final int ID_7F07026A = 2131165802;
        public static final int ID_7F07026B = 2131165803;
        public static final int ID_7F07026C = 2131165804;
        public static final int ID_7F07026D = 2131165805;
        public static final int ID_7F07026E = 2131165806;
        public static final int ID_7F07026F = 2131165807;
        public static final int ID_7F070270 = 2131165808;
        public static final int ID_7F070271 = 2131165809;
        public static final int ID_7F070272 = 2131165810;
        public static final int ID_7F070273 = 2131165811;
        public static final int ID_7F070274 = 2131165812;
        /**
         * 0x276 is declared before 0x275 (two lines down). Each field stands alone with its own
         * literal, so source order does not affect any value; sorting these by value puts
         * 2131165813 between 2131165812 and 2131165814.
         */
        public static final int ID_7F070276 = 2131165814;
        public static final int ID_7F070277 = 2131165815;
        /**
         * 0x7F070275 = 2131165184 + 629 = 2131165813, which closes the one-step gap between the
         * 0x274 and 0x276 entries.
         */
        public static final int ID_7F070275 = 2131165813;
        public static final int ID_7F070278 = 2131165816;
        public static final int ID_7F070279 = 2131165817;
        public static final int ID_7F07027A = 2131165818;
        public static final int ID_7F07027B = 2131165819;
        public static final int ID_7F07027C = 2131165820;
        public static final int ID_7F07027D = 2131165821;
        public static final int ID_7F07027E = 2131165822;
        public static final int ID_7F07027F = 2131165823;
        public static final int ID_7F070280 = 2131165824;
        public static final int ID_7F070281 = 2131165825;
        public static final int ID_7F070282 = 2131165826;
        public static final int ID_7F070283 = 2131165827;
        public static final int ID_7F070284 = 2131165828;
        public static final int ID_7F070285 = 2131165829;
        public static final int ID_7F070286 = 2131165830;
        public static final int ID_7F070287 = 2131165831;
        public static final int ID_7F070288 = 2131165832;
        public static final int ID_7F070289 = 2131165833;
        public static final int ID_7F07028A = 2131165834;
        public static final int ID_7F07028B = 2131165835;
        public static final int ID_7F07028C = 2131165836;
        public static final int ID_7F07028D = 2131165837;
        public static final int ID_7F07028E = 2131165838;
        public static final int ID_7F07028F = 2131165839;
        public static final int ID_7F070290 = 2131165840;
        public static final int ID_7F070291 = 2131165841;
        public static final int ID_7F070292 = 2131165842;
        /**
         * A second dense run, 0x2BF to 0x2C1, giving 2131165887, 2131165888 and 2131165889.
         */
        public static final int ID_7F0702BF = 2131165887;
        public static final int ID_7F0702C0 = 2131165888;
        public static final int ID_7F0702C1 = 2131165889;
        /**
         * Largest value in this group: 2131165184 + 0x31C (796) = 2131165980.
         */
        public static final int ID_7F07031C = 2131165980;
    }

    /**
     * Ids whose second byte is 0x08, based at 0x7F080000 = 2131230720.
     */
    public static final class DrawableIds
    {
        private DrawableIds() {}

        /**
         * 0x7F08005D = 2131230720 + 0x5D (93) = 2131230813.
         */
        public static final int ID_7F08005D = 2131230813;
        public static final int ID_7F080067 = 2131230823;
        public static final int ID_7F080068 = 2131230824;
        /**
         * Low words 0xA0, 0xA1 and 0xA2 are consecutive, giving 2131230880, 2131230881 and
         * 2131230882.
         */
        public static final int ID_7F0800A0 = 2131230880;
        public static final int ID_7F0800A1 = 2131230881;
        public static final int ID_7F0800A2 = 2131230882;
        /**
         * Low word 0x271 = 625, so 2131230720 + 625 = 2131231345, the largest value in this group.
         */
        public static final int ID_7F080271 = 2131231345;
    }

    /**
     * Ids whose second byte is 0x12, based at 0x7F120000 = 2130706432 + 18 × 65536 = 2131886080;
     * this is the largest holder class.
     */
    public static final class StringIds
    {
        private StringIds() {}

        /**
         * The low word is zero, so this value equals the group base: 0x7F120000 = 2131886080. It
         * is the only entry in this class that has no offset.
         */
        public static final int ID_7F120000 = 2131886080;
        /**
         * Low word 0x1D = 29, so 2131886080 + 29 = 2131886109.
         */
        public static final int ID_7F12001D = 2131886109;
        public static final int ID_7F12001F = 2131886111;
        public static final int ID_7F120021 = 2131886113;
        public static final int ID_7F12002C = 2131886124;
        public static final int ID_7F120032 = 2131886130;
        public static final int ID_7F120033 = 2131886131;
        public static final int ID_7F120034 = 2131886132;
        public static final int ID_7F120036 = 2131886134;
        public static final int ID_7F12003A = 2131886138;
        public static final int ID_7F12003D = 2131886141;
        public static final int ID_7F12003E = 2131886142;
        public static final int ID_7F12003F = 2131886143;
        /**
         * Part of a gap-free run of low words 0x3D through 0x4D, which maps to 2131886141 through
         * 2131886157.
         */
        public static final int ID_7F120040 = 2131886144;
        public static final int ID_7F120041 = 2131886145;
        public static final int ID_7F120042 = 2131886146;
        public static final int ID_7F120043 = 2131886147;
        public static final int ID_7F120044 = 2131886148;
        public static final int ID_7F120045 = 2131886149;
        public static final int ID_7F120046 = 2131886150;
        public static final int ID_7F120047 = 2131886151;
        public static final int ID_7F120048 = 2131886152;
        public static final int ID_7F120049 = 2131886153;
        public static final int ID_7F12004A = 2131886154;
        public static final int ID_7F12004B = 2131886155;
        public static final int ID_7F12004C = 2131886156;
        public static final int ID_7F12004D = 2131886157;
        public static final int ID_7F120053 = 2131886163;
        public static final int ID_7F120054 = 2131886164;
        public static final int ID_7F120055 = 2131886165;
        public static final int ID_7F120056 = 2131886166;
        public static final int ID_7F120057 = 2131886167;
        public static final int ID_7F12005A = 2131886170;
        public static final int ID_7F12005B = 2131886171;
        public static final int ID_7F12005C = 2131886172;
        public static final int ID_7F12005D = 2131886173;
        public static final int ID_7F12005E = 2131886174;
        public static final int ID_7F12005F = 2131886175;
        public static final int ID_7F120060 = 2131886176;
        public static final int ID_7F120061 = 2131886177;
        public static final int ID_7F120062 = 2131886178;
        public static final int ID_7F120063 = 2131886179;
        public static final int ID_7F120064 = 2131886180;
        public static final int ID_7F120065 = 2131886181;
        public static final int ID_7F120066 = 2131886182;
        public static final int ID_7F120067 = 2131886183;
        public static final int ID_7F120068 = 2131886184;
        public static final int ID_7F120069 = 2131886185;
        public static final int ID_7F120076 = 2131886198;
        public static final int ID_7F12007C = 2131886204;
        public static final int ID_7F12007D = 2131886205;
        public static final int ID_7F12007E = 2131886206;
        public static final int ID_7F12007F = 2131886207;
        public static final int ID_7F120080 = 2131886208;
        public static final int ID_7F120081 = 2131886209;
        public static final int ID_7F120082 = 2131886210;
        public static final int ID_7F120083 = 2131886211;
        public static final int ID_7F120084 = 2131886212;
        public static final int ID_7F120085 = 2131886213;
        /**
         * Low word 0xA9 = 169, giving 2131886249; the range from 0x86 to 0xA8 holds no constants.
         */
        public static final int ID_7F1200A9 = 2131886249;
        public static final int ID_7F1200AA = 2131886250;
        public static final int ID_7F1200AB = 2131886251;
        public static final int ID_7F1200C2 = 2131886274;
        public static final int ID_7F1200C3 = 2131886275;
        public static final int ID_7F1200C4 = 2131886276;
        public static final int ID_7F1200C5 = 2131886277;
        public static final int ID_7F1200CF = 2131886287;
        public static final int ID_7F1200D4 = 2131886292;
        public static final int ID_7F1200D5 = 2131886293;
        public static final int ID_7F1200D6 = 2131886294;
        public static final int ID_7F1200D7 = 2131886295;
        public static final int ID_7F1200D8 = 2131886296;
        public static final int ID_7F1200D9 = 2131886297;
        public static final int ID_7F1200DA = 2131886298;
        public static final int ID_7F1200DB = 2131886299;
        public static final int ID_7F1200DC = 2131886300;
        public static final int ID_7F1200DD = 2131886301;
        public static final int ID_7F1200DE = 2131886302;
        public static final int ID_7F1200DF = 2131886303;
        public static final int ID_7F1200E0 = 2131886304;
        /**
         * Low word 0x11F = 287, giving 2131886367, the first id after the skip from 0xE0.
         */
        public static final int ID_7F12011F = 2131886367;
        public static final int ID_7F120120 = 2131886368;
        public static final int ID_7F120121 = 2131886369;
        public static final int ID_7F120122 = 2131886370;
        public static final int ID_7F120123 = 2131886371;
        public static final int ID_7F120124 = 2131886372;
        public static final int ID_7F120148 = 2131886408;
        public static final int ID_7F12014C = 2131886412;
        public static final int ID_7F12014D = 2131886413;
        public static final int ID_7F12014E = 2131886414;
        public static final int ID_7F120150 = 2131886416;
        public static final int ID_7F120151 = 2131886417;
        public static final int ID_7F120152 = 2131886418;
        public static final int ID_7F120153 = 2131886419;
        public static final int ID_7F120154 = 2131886420;
        public static final int ID_7F120157 = 2131886423;
        public static final int ID_7F120158 = 2131886424;
        public static final int ID_7F120159 = 2131886425;
        public static final int ID_7F12015A = 2131886426;
        public static final int ID_7F12015B = 2131886427;
        public static final int ID_7F12015C = 2131886428;
        public static final int ID_7F12015D = 2131886429;
        public static final int ID_7F12015E = 2131886430;
        public static final int ID_7F12015F = 2131886431;
        /**
         * Start of the longest unbroken run in the file, apart from one missing low word at 0x177.
         * It runs from 0x165 to 0x257, from 2131886437 up to 2131886679.
         */
        public static final int ID_7F120165 = 2131886437;
        public static final int ID_7F120166 = 2131886438;
        public static final int ID_7F120167 = 2131886439;
        public static final int ID_7F120168 = 2131886440;
        public static final int ID_7F120169 = 2131886441;
        public static final int ID_7F12016A = 2131886442;
        public static final int ID_7F12016B = 2131886443;
        public static final int ID_7F12016C = 2131886444;
        public static final int ID_7F12016D = 2131886445;
        public static final int ID_7F12016E = 2131886446;
        public static final int ID_7F12016F = 2131886447;
        public static final int ID_7F120170 = 2131886448;
        public static final int ID_7F120171 = 2131886449;
        public static final int ID_7F120172 = 2131886450;
        public static final int ID_7F120173 = 2131886451;
        public static final int ID_7F120174 = 2131886452;
        public static final int ID_7F120175 = 2131886453;
        public static final int ID_7F120176 = 2131886454;
        /**
         * Low word 0x178, two past 0x176 on the previous line, so the value steps by 2 to
         * 2131886456; 0x177 has no constant.
         */
        public static final int ID_7F120178 = 2131886456;
        public static final int ID_7F120179 = 2131886457;
        public static final int ID_7F12017A = 2131886458;
        public static final int ID_7F12017B = 2131886459;
        public static final int ID_7F12017C = 2131886460;
        public static final int ID_7F12017D = 2131886461;
        public static final int ID_7F12017E = 2131886462;
        public static final int ID_7F12017F = 2131886463;
        public static final int ID_7F120180 = 2131886464;
        public static final int ID_7F120181 = 2131886465;
        public static final int ID_7F120182 = 2131886466;
        public static final int ID_7F120183 = 2131886467;
        public static final int ID_7F120184 = 2131886468;
        public static final int ID_7F120185 = 2131886469;
        public static final int ID_7F120186 = 2131886470;
        public static final int ID_7F120187 = 2131886471;
        public static final int ID_7F120188 = 2131886472;
        public static final int ID_7F120189 = 2131886473;
        public static final int ID_7F12018A = 2131886474;
        public static final int ID_7F12018B = 2131886475;
        public static final int ID_7F12018C = 2131886476;
        public static final int ID_7F12018D = 2131886477;
        public static final int ID_7F12018E = 2131886478;
        public static final int ID_7F12018F = 2131886479;
        public static final int ID_7F120190 = 2131886480;
        public static final int ID_7F120191 = 2131886481;
        public static final int ID_7F120192 = 2131886482;
        public static final int ID_7F120193 = 2131886483;
        public static final int ID_7F120194 = 2131886484;
        public static final int ID_7F120195 = 2131886485;
        public static final int ID_7F120196 = 2131886486;
        public static final int ID_7F120197 = 2131886487;
        public static final int ID_7F120198 = 2131886488;
        public static final int ID_7F120199 = 2131886489;
        public static final int ID_7F12019A = 2131886490;
        public static final int ID_7F12019B = 2131886491;
        public static final int ID_7F12019C = 2131886492;
        public static final int ID_7F12019D = 2131886493;
        public static final int ID_7F12019E = 2131886494;
        public static final int ID_7F12019F = 2131886495;
        public static final int ID_7F1201A0 = 2131886496;
        public static final int ID_7F1201A1 = 2131886497;
        public static final int ID_7F1201A2 = 2131886498;
        public static final int ID_7F1201A3 = 2131886499;
        public static final int ID_7F1201A4 = 2131886500;
        public static final int ID_7F1201A5 = 2131886501;
        public static final int ID_7F1201A6 = 2131886502;
        public static final int ID_7F1201A7 = 2131886503;
        public static final int ID_7F1201A8 = 2131886504;
        public static final int ID_7F1201A9 = 2131886505;
        public static final int ID_7F1201AA = 2131886506;
        public static final int ID_7F1201AB = 2131886507;
        public static final int ID_7F1201AC = 2131886508;
        public static final int ID_7F1201AD = 2131886509;
        public static final int ID_7F1201AE = 2131886510;
        public static final int ID_7F1201AF = 2131886511;
        public static final int ID_7F1201B0 = 2131886512;
        public static final int ID_7F1201B1 = 2131886513;
        public static final int ID_7F1201B2 = 2131886514;
        public static final int ID_7F1201B3 = 2131886515;
        public static final int ID_7F1201B4 = 2131886516;
        public static final int ID_7F1201B5 = 2131886517;
        public static final int ID_7F1201B6 = 2131886518;
        public static final int ID_7F1201B7 = 2131886519;
        public static final int ID_7F1201B8 = 2131886520;
        public static final int ID_7F1201B9 = 2131886521;
        public static final int ID_7F1201BA = 2131886522;
        public static final int ID_7F1201BB = 2131886523;
        public static final int ID_7F1201BC = 2131886524;
        public static final int ID_7F1201BD = 2131886525;
        public static final int ID_7F1201BE = 2131886526;
        public static final int ID_7F1201BF = 2131886527;
        public static final int ID_7F1201C0 = 2131886528;
        public static final int ID_7F1201C1 = 2131886529;
        public static final int ID_7F1201C2 = 2131886530;
        public static final int ID_7F1201C3 = 2131886531;
        public static final int ID_7F1201C4 = 2131886532;
        public static final int ID_7F1201C5 = 2131886533;
        public static final int ID_7F1201C6 = 2131886534;
        public static final int ID_7F1201C7 = 2131886535;
        public static final int ID_7F1201C8 = 2131886536;
        public static final int ID_7F1201C9 = 2131886537;
        public static final int ID_7F1201CA = 2131886538;
        public static final int ID_7F1201CB = 2131886539;
        public static final int ID_7F1201CC = 2131886540;
        public static final int ID_7F1201CD = 2131886541;
        public static final int ID_7F1201CE = 2131886542;
        public static final int ID_7F1201CF = 2131886543;
        public static final int ID_7F1201D0 = 2131886544;
        public static final int ID_7F1201D1 = 2131886545;
        public static final int ID_7F1201D2 = 2131886546;
        public static final int ID_7F1201D3 = 2131886547;
        public static final int ID_7F1201D4 = 2131886548;
        public static final int ID_7F1201D5 = 2131886549;
        public static final int ID_7F1201D6 = 2131886550;
        public static final int ID_7F1201D7 = 2131886551;
        public static final int ID_7F1201D8 = 2131886552;
        public static final int ID_7F1201D9 = 2131886553;
        public static final int ID_7F1201DA = 2131886554;
        public static final int ID_7F1201DB = 2131886555;
        public static final int ID_7F1201DC = 2131886556;
        public static final int ID_7F1201DD = 2131886557;
        public static final int ID_7F1201DE = 2131886558;
        public static final int ID_7F1201DF = 2131886559;
        public static final int ID_7F1201E0 = 2131886560;
        public static final int ID_7F1201E1 = 2131886561;
        public static final int ID_7F1201E2 = 2131886562;
        public static final int ID_7F1201E3 = 2131886563;
        public static final int ID_7F1201E4 = 2131886564;
        public static final int ID_7F1201E5 = 2131886565;
        public static final int ID_7F1201E6 = 2131886566;
        public static final int ID_7F1201E7 = 2131886567;
        public static final int ID_7F1201E8 = 2131886568;
        public static final int ID_7F1201E9 = 2131886569;
        public static final int ID_7F1201EA = 2131886570;
        public static final int ID_7F1201EB = 2131886571;
        public static final int ID_7F1201EC = 2131886572;
        public static final int ID_7F1201ED = 2131886573;
        public static final int ID_7F1201EE = 2131886574;
        public static final int ID_7F1201EF = 2131886575;
        public static final int ID_7F1201F0 = 2131886576;
        public static final int ID_7F1201F1 = 2131886577;
        public static final int ID_7F1201F2 = 2131886578;
        public static final int ID_7F1201F3 = 2131886579;
        public static final int ID_7F1201F4 = 2131886580;
        public static final int ID_7F1201F5 = 2131886581;
        public static final int ID_7F1201F6 = 2131886582;
        public static final int ID_7F1201F7 = 2131886583;
        public static final int ID_7F1201F8 = 2131886584;
        public static final int ID_7F1201F9 = 2131886585;
        public static final int ID_7F1201FA = 2131886586;
        public static final int ID_7F1201FB = 2131886587;
        public static final int ID_7F1201FC = 2131886588;
        public static final int ID_7F1201FD = 2131886589;
        public static final int ID_7F1201FE = 2131886590;
        public static final int ID_7F1201FF = 2131886591;
        public static final int ID_7F120200 = 2131886592;
        public static final int ID_7F120201 = 2131886593;
        public static final int ID_7F120202 = 2131886594;
        public static final int ID_7F120203 = 2131886595;
        public static final int ID_7F120204 = 2131886596;
        public static final int ID_7F120205 = 2131886597;
        public static final int ID_7F120206 = 2131886598;
        public static final int ID_7F120207 = 2131886599;
        public static final int ID_7F120208 = 2131886600;
        public static final int ID_7F120209 = 2131886601;
        public static final int ID_7F12020A = 2131886602;
        public static final int ID_7F12020B = 2131886603;
        public static final int ID_7F12020C = 2131886604;
        public static final int ID_7F12020D = 2131886605;
        public static final int ID_7F12020E = 2131886606;
        public static final int ID_7F12020F = 2131886607;
        public static final int ID_7F120210 = 2131886608;
        public static final int ID_7F120211 = 2131886609;
        public static final int ID_7F120212 = 2131886610;
        public static final int ID_7F120213 = 2131886611;
        public static final int ID_7F120214 = 2131886612;
        public static final int ID_7F120215 = 2131886613;
        public static final int ID_7F120216 = 2131886614;
        public static final int ID_7F120217 = 2131886615;
        public static final int ID_7F120218 = 2131886616;
        public static final int ID_7F120219 = 2131886617;
        public static final int ID_7F12021A = 2131886618;
        public static final int ID_7F12021B = 2131886619;
        public static final int ID_7F12021C = 2131886620;
        public static final int ID_7F12021D = 2131886621;
        public static final int ID_7F12021E = 2131886622;
        public static final int ID_7F12021F = 2131886623;
        public static final int ID_7F120220 = 2131886624;
        public static final int ID_7F120221 = 2131886625;
        public static final int ID_7F120222 = 2131886626;
        public static final int ID_7F120223 = 2131886627;
        public static final int ID_7F120224 = 2131886628;
        public static final int ID_7F120225 = 2131886629;
        public static final int ID_7F120226 = 2131886630;
        public static final int ID_7F120227 = 2131886631;
        public static final int ID_7F120228 = 2131886632;
        public static final int ID_7F120229 = 2131886633;
        public static final int ID_7F12022A = 2131886634;
        public static final int ID_7F12022B = 2131886635;
        public static final int ID_7F12022C = 2131886636;
        public static final int ID_7F12022D = 2131886637;
        public static final int ID_7F12022E = 2131886638;
        public static final int ID_7F12022F = 2131886639;
        public static final int ID_7F120230 = 2131886640;
        public static final int ID_7F120231 = 2131886641;
        public static final int ID_7F120232 = 2131886642;
        public static final int ID_7F120233 = 2131886643;
        public static final int ID_7F120234 = 2131886644;
        public static final int ID_7F120235 = 2131886645;
        public static final int ID_7F120236 = 2131886646;
        public static final int ID_7F120237 = 2131886647;
        public static final int ID_7F120238 = 2131886648;
        public static final int ID_7F120239 = 2131886649;
        public static final int ID_7F12023A = 2131886650;
        public static final int ID_7F12023B = 2131886651;
        public static final int ID_7F12023C = 2131886652;
        public static final int ID_7F12023D = 2131886653;
        public static final int ID_7F12023E = 2131886654;
        public static final int ID_7F12023F = 2131886655;
        public static final int ID_7F120240 = 2131886656;
        public static final int ID_7F120241 = 2131886657;
        public static final int ID_7F120242 = 2131886658;
        public static final int ID_7F120243 = 2131886659;
        public static final int ID_7F120244 = 2131886660;
        public static final int ID_7F120245 = 2131886661;
        public static final int ID_7F120246 = 2131886662;
        public static final int ID_7F120247 = 2131886663;
        public static final int ID_7F120248 = 2131886664;
        public static final int ID_7F120249 = 2131886665;
        public static final int ID_7F12024A = 2131886666;
        public static final int ID_7F12024B = 2131886667;
        public static final int ID_7F12024C = 2131886668;
        public static final int ID_7F12024D = 2131886669;
        public static final int ID_7F12024E = 2131886670;
        public static final int ID_7F12024F = 2131886671;
        public static final int ID_7F120250 = 2131886672;
        public static final int ID_7F120251 = 2131886673;
        public static final int ID_7F120252 = 2131886674;
        public static final int ID_7F120253 = 2131886675;
        public static final int ID_7F120254 = 2131886676;
        public static final int ID_7F120255 = 2131886677;
        public static final int ID_7F120256 = 2131886678;
        /**
         * End of the long run: 2131886080 + 0x257 (599) = 2131886679. The next entry resumes at
         * 0x25B.
         */
        public static final int ID_7F120257 = 2131886679;
        public static final int ID_7F12025B = 2131886683;
        public static final int ID_7F12025C = 2131886684;
        public static final int ID_7F12025D = 2131886685;
        public static final int ID_7F12025E = 2131886686;
        public static final int ID_7F12025F = 2131886687;
        public static final int ID_7F120260 = 2131886688;
        public static final int ID_7F120261 = 2131886689;
        public static final int ID_7F120262 = 2131886690;
        public static final int ID_7F120263 = 2131886691;
        public static final int ID_7F120264 = 2131886692;
        public static final int ID_7F12026A = 2131886698;
        public static final int ID_7F12026B = 2131886699;
        public static final int ID_7F12026C = 2131886700;
        public static final int ID_7F120270 = 2131886704;
        public static final int ID_7F120271 = 2131886705;
        public static final int ID_7F120272 = 2131886706;
        public static final int ID_7F120273 = 2131886707;
        public static final int ID_7F120274 = 2131886708;
        public static final int ID_7F120275 = 2131886709;
        public static final int ID_7F120277 = 2131886711;
        public static final int ID_7F120278 = 2131886712;
        public static final int ID_7F120279 = 2131886713;
        public static final int ID_7F12027A = 2131886714;
        public static final int ID_7F12027B = 2131886715;
        /**
         * Low word 0x292 = 658, so 2131886080 + 658 = 2131886738.
         */
        public static final int ID_7F120292 = 2131886738;
        public static final int ID_7F120293 = 2131886739;
        public static final int ID_7F120295 = 2131886741;
        public static final int ID_7F120297 = 2131886743;
        public static final int ID_7F120298 = 2131886744;
        public static final int ID_7F120299 = 2131886745;
        public static final int ID_7F12029A = 2131886746;
        public static final int ID_7F12029B = 2131886747;
        public static final int ID_7F12029C = 2131886748;
        public static final int ID_7F12029D = 2131886749;
        public static final int ID_7F12029E = 2131886750;
        public static final int ID_7F12029F = 2131886751;
        public static final int ID_7F1202A0 = 2131886752;
        public static final int ID_7F1202A1 = 2131886753;
        public static final int ID_7F1202A2 = 2131886754;
        public static final int ID_7F1202A3 = 2131886755;
        public static final int ID_7F1202A4 = 2131886756;
        /**
         * Low word 0x2EC = 748, giving 2131886828; the range from 0x2A5 to 0x2EB holds no
         * constants.
         */
        public static final int ID_7F1202EC = 2131886828;
        public static final int ID_7F1202ED = 2131886829;
        public static final int ID_7F1202EE = 2131886830;
        public static final int ID_7F1202EF = 2131886831;
        public static final int ID_7F1202F0 = 2131886832;
        public static final int ID_7F1202F1 = 2131886833;
        public static final int ID_7F1202F2 = 2131886834;
        public static final int ID_7F1202F3 = 2131886835;
        public static final int ID_7F1202F4 = 2131886836;
        public static final int ID_7F1202F5 = 2131886837;
        public static final int ID_7F1202F6 = 2131886838;
        public static final int ID_7F1202F7 = 2131886839;
        public static final int ID_7F1202F8 = 2131886840;
        public static final int ID_7F1202F9 = 2131886841;
        public static final int ID_7F1202FA = 2131886842;
        public static final int ID_7F1202FD = 2131886845;
        public static final int ID_7F1202FE = 2131886846;
        public static final int ID_7F1202FF = 2131886847;
        public static final int ID_7F120300 = 2131886848;
        public static final int ID_7F120301 = 2131886849;
        /**
         * Low word 0x33D = 829, giving 2131886909; it and the next entry are the highest values in
         * this group.
         */
        public static final int ID_7F12033D = 2131886909;
        public static final int ID_7F12033E = 2131886910;
    }

    /**
     * Ids whose second byte is 0x13, based at 0x7F130000 = 2131951616.
     */
    public static final class StyleIds
    {
        private StyleIds() {}

        /**
         * 0x7F13000D = 2131951616 + 13 = 2131951629.
         */
        public static final int ID_7F13000D = 2131951629;
        public static final int ID_7F130013 = 2131951635;
        public static final int ID_7F130100 = 2131951872;
        public static final int ID_7F130111 = 2131951889;
        public static final int ID_7F130117 = 2131951895;
        public static final int ID_7F130118 = 2131951896;
        public static final int ID_7F130119 = 2131951897;
        /**
         * Start of a gap-free run 0x13D through 0x147, eleven ids from 2131951933 to 2131951943.
         */
        public static final int ID_7F13013D = 2131951933;
        public static final int ID_7F13013E = 2131951934;
        public static final int ID_7F13013F = 2131951935;
        public static final int ID_7F130140 = 2131951936;
        public static final int ID_7F130141 = 2131951937;
        public static final int ID_7F130142 = 2131951938;
        public static final int ID_7F130143 = 2131951939;
        public static final int ID_7F130144 = 2131951940;
        public static final int ID_7F130145 = 2131951941;
        public static final int ID_7F130146 = 2131951942;
        public static final int ID_7F130147 = 2131951943;
        public static final int ID_7F1301B0 = 2131952048;
        /**
         * Low word 0x355 = 853, giving 2131952469; the run continues without gaps up to 0x358.
         */
        public static final int ID_7F130355 = 2131952469;
        public static final int ID_7F130356 = 2131952470;
        public static final int ID_7F130357 = 2131952471;
        public static final int ID_7F130358 = 2131952472;
        public static final int ID_7F13035D = 2131952477;
        public static final int ID_7F130361 = 2131952481;
        public static final int ID_7F130373 = 2131952499;
        /**
         * Largest value in this group: 2131951616 + 0x374 (884) = 2131952500.
         */
        public static final int ID_7F130374 = 2131952500;
    }

    /**
     * Pairs a table of ids (indexArray) with named positions INDEX_0 to INDEX_8, so callers read
     * indexArray[INDEX_n] rather than use a bare offset. The table's nine literals equal, in
     * order, the nine ArrayIds constants.
     */
    public static final class StyleableIds
    {
        private StyleableIds() {}

        // Positions within indexArray
        public static final int INDEX_0 = 0;
        /**
         * indexArray[INDEX_1] is 2130969259, the same value as ArrayIds.ID_7F0402AB.
         */
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        /**
         * indexArray[INDEX_4] is 2130969262, the same value as ArrayIds.ID_7F0402AE.
         */
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        /**
         * Highest valid position. indexArray has nine elements, so any index of 9 or more, or
         * below zero, throws ArrayIndexOutOfBoundsException. indexArray[INDEX_8] is 2130969276,
         * ArrayIds.ID_7F0402BC.
         */
        public static final int INDEX_8 = 8;

        /**
         * Elements are written as literals, not as references to the ArrayIds fields, so changing
         * one side does not change the other; an edit to either must be mirrored in the other to
         * keep position n equal to the n-th ArrayIds entry. Values rise strictly from 2130969256
         * to 2130969276, and the INDEX_n constants depend on this exact order.
         */
        public static final int[] indexArray = new int[] {
            2130969256, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969276
        };
    }

    /**
     * Ids whose second byte is 0x15; this group has a single entry.
     */
    public static final class XmlIds
    {
        private XmlIds() {}

        /**
         * Its low word is zero, so the value equals the group base: 0x7F150000 = 2130706432 + 21 ×
         * 65536 = 2132082688, the largest id in the file.
         */
        public static final int ID_7F150000 = 2132082688;
    }
}

/*
 * Holds int constants grouped by resource kind in nested final classes, plus int arrays and small
 * index constants under Styleable. Nothing here runs: every class is final with a private
 * constructor, so members are only read statically. Each int field is a constant variable, so the
 * compiler copies its value into every class that reads it. Changing a number here therefore
 * reaches a caller only after that caller is recompiled as well.
 */
package app.resource;

public final class ResourceIds {
    /**
     * Private and empty so the holder cannot be instantiated; every nested class repeats this
     * pattern.
     */
    private ResourceIds() {

    }


    /**
     * Values rise strictly with the letter, from attrA at 2130968640 to attrU at 2130970159. attrD
     * through attrL form a consecutive run from 2130969069 to 2130969077. Several of these numbers
     * reappear as literals in the Styleable arrays.
     */
    public static final class Attr {

        public static final int attrA = 2130968640;

        public static final int attrB = 2130968892;

        public static final int attrC = 2130969067;

        public static final int attrD = 2130969069;

        public static final int attrE = 2130969070;

        public static final int attrF = 2130969071;

        public static final int attrG = 2130969072;

        public static final int attrH = 2130969073;

        public static final int attrI = 2130969074;

        public static final int attrJ = 2130969075;

        public static final int attrK = 2130969076;

        public static final int attrL = 2130969077;

        public static final int attrM = 2130969180;

        /**
         * attrN, attrO and attrP are consecutive, 2130969197 to 2130969199, as are attrR and attrS
         * at 2130969257 and 2130969258.
         */
        public static final int attrN = 2130969197;

        public static final int attrO = 2130969198;

        public static final int attrP = 2130969199;

        public static final int attrQ = 2130969244;

        public static final int attrR = 2130969257;

        public static final int attrS = 2130969258;

        public static final int attrT = 2130969979;

        public static final int attrU = 2130970159;

        private Attr() {

        }
    }


    /**
     * colorA and colorB are adjacent at 2131100350 and 2131100351, while colorC and colorD lie
     * further along.
     */
    public static final class Color2 {

        public static final int colorA = 2131100350;

        public static final int colorB = 2131100351;

        public static final int colorC = 2131100479;

        public static final int colorD = 2131100487;

        private Color2() {

        }
    }


    /**
     * There are two consecutive runs: dimenA to dimenG take 2131165284 through 2131165290, seven
     * values, and dimenH to dimenV take 2131165776 through 2131165790, fifteen values.
     */
    public static final class Dimen {

        public static final int dimenA = 2131165284;

        public static final int dimenB = 2131165285;

        public static final int dimenC = 2131165286;

        public static final int dimenD = 2131165287;

        public static final int dimenE = 2131165288;

        public static final int dimenF = 2131165289;

        public static final int dimenG = 2131165290;

        public static final int dimenH = 2131165776;

        public static final int dimenI = 2131165777;

        public static final int dimenJ = 2131165778;

        public static final int dimenK = 2131165779;

        public static final int dimenL = 2131165780;

        public static final int dimenM = 2131165781;

        public static final int dimenN = 2131165782;

        public static final int dimenO = 2131165783;

        public static final int dimenP = 2131165784;

        public static final int dimenQ = 2131165785;

        public static final int dimenR = 2131165786;

        public static final int dimenS = 2131165787;

        public static final int dimenT = 2131165788;

        public static final int dimenU = 2131165789;

        public static final int dimenV = 2131165790;

        private Dimen() {

        }
    }


    /**
     * drawableA through drawableL are twelve consecutive values, 2131231063 to 2131231074.
     */
    public static final class Drawable2 {

        public static final int drawableA = 2131231063;

        public static final int drawableB = 2131231064;

        public static final int drawableC = 2131231065;

        public static final int drawableD = 2131231066;

        public static final int drawableE = 2131231067;

        public static final int drawableF = 2131231068;

        public static final int drawableG = 2131231069;

        public static final int drawableH = 2131231070;

        public static final int drawableI = 2131231071;

        public static final int drawableJ = 2131231072;

        public static final int drawableK = 2131231073;

        public static final int drawableL = 2131231074;

        private Drawable2() {

        }
    }


    /**
     * The first 33 constants, idA through idCapG, are consecutive from 2131361841 to 2131361873.
     * From idCapH on the values still rise, but with gaps, ending at idAv with 2131363107.
     */
    public static final class Id {

        public static final int idA = 2131361841;

        public static final int idB = 2131361842;

        public static final int idC = 2131361843;

        public static final int idD = 2131361844;

        public static final int idE = 2131361845;

        public static final int idF = 2131361846;

        public static final int idG = 2131361847;

        public static final int idH = 2131361848;

        public static final int idI = 2131361849;

        public static final int idJ = 2131361850;

        public static final int idK = 2131361851;

        public static final int idL = 2131361852;

        public static final int idM = 2131361853;

        public static final int idN = 2131361854;

        public static final int idO = 2131361855;

        public static final int idP = 2131361856;

        public static final int idQ = 2131361857;

        public static final int idR = 2131361858;

        public static final int idS = 2131361859;

        public static final int idT = 2131361860;

        public static final int idU = 2131361861;

        public static final int idV = 2131361862;

        public static final int idW = 2131361863;

        public static final int idX = 2131361864;

        public static final int idY = 2131361865;

        public static final int idZ = 2131361866;

        /**
         * Names continue past idZ with the Cap series and then, after idCapZ, with idAa onward, so
         * name order follows ascending value order throughout.
         */
        public static final int idCapA = 2131361867;

        public static final int idCapB = 2131361868;

        public static final int idCapC = 2131361869;

        public static final int idCapD = 2131361870;

        public static final int idCapE = 2131361871;

        public static final int idCapF = 2131361872;

        public static final int idCapG = 2131361873;

        public static final int idCapH = 2131361890;

        public static final int idCapI = 2131361892;

        public static final int idCapJ = 2131361893;

        public static final int idCapK = 2131361899;

        public static final int idCapL = 2131361900;

        public static final int idCapM = 2131362038;

        public static final int idCapN = 2131362078;

        public static final int idCapO = 2131362080;

        public static final int idCapP = 2131362160;

        public static final int idCapQ = 2131362261;

        public static final int idCapR = 2131362329;

        public static final int idCapS = 2131362380;

        public static final int idCapT = 2131362478;

        public static final int idCapU = 2131362483;

        public static final int idCapV = 2131362495;

        public static final int idCapW = 2131362503;

        public static final int idCapX = 2131362596;

        public static final int idCapY = 2131362607;

        public static final int idCapZ = 2131362608;

        /**
         * idAa to idAe are consecutive, 2131362740 to 2131362744, and idAj to idAq are too,
         * 2131363035 to 2131363042.
         */
        public static final int idAa = 2131362740;

        public static final int idAb = 2131362741;

        public static final int idAc = 2131362742;

        public static final int idAd = 2131362743;

        public static final int idAe = 2131362744;

        public static final int idAf = 2131362876;

        public static final int idAg = 2131362881;

        public static final int idAh = 2131362882;

        public static final int idAi = 2131362998;

        public static final int idAj = 2131363035;

        public static final int idAk = 2131363036;

        public static final int idAl = 2131363037;

        public static final int idAm = 2131363038;

        public static final int idAn = 2131363039;

        public static final int idAo = 2131363040;

        public static final int idAp = 2131363041;

        public static final int idAq = 2131363042;

        public static final int idAr = 2131363048;

        public static final int idAs = 2131363049;

        public static final int idAt = 2131363082;

        public static final int idAu = 2131363089;

        public static final int idAv = 2131363107;

        private Id() {

        }
    }


    public static final class Layout2 {

        public static final int layoutA = 2131427349;

        private Layout2() {

        }
    }


    /**
     * Values ascend in pairs: mipmapB and mipmapC are 2131558646 and 2131558647, mipmapD and
     * mipmapE are 2131558654 and 2131558655, and mipmapF and mipmapG are 2131558659 and
     * 2131558660.
     */
    public static final class Mipmap {

        public static final int mipmapA = 2131558459;

        public static final int mipmapB = 2131558646;

        public static final int mipmapC = 2131558647;

        public static final int mipmapD = 2131558654;

        public static final int mipmapE = 2131558655;

        public static final int mipmapF = 2131558659;

        public static final int mipmapG = 2131558660;

        private Mipmap() {

        }
    }


    public static final class Style {

        public static final int styleA = 2131886740;

        private Style() {

        }
    }


    /**
     * Values ascend with the letter; only stringA and stringB, and stringF and stringG, are
     * adjacent.
     */
    public static final class StringRes {

        public static final int stringA = 2131952108;

        public static final int stringB = 2131952109;

        public static final int stringC = 2131952111;

        public static final int stringD = 2131952114;

        public static final int stringE = 2131952116;

        public static final int stringF = 2131952356;

        public static final int stringG = 2131952357;

        public static final int stringH = 2131952465;

        private StringRes() {

        }
    }


    /**
     * The arrays hold raw int literals, not references to the Attr fields, so editing an Attr
     * value leaves the matching array entry unchanged unless it is edited too. Every array lists
     * its entries in ascending order.
     */
    public static final class Styleable {

        /**
         * The last entry has the same value as attrA.
         */
        public static final int styleableArrA[] = {
                16843173, 16843551, 2130968640
        };

        /**
         * The two entries equal attrM and attrT.
         */
        public static final int styleableArrE[] = {
                2130969180, 2130969979
        };

        /**
         * After the first entry, the six values equal attrN, attrO, attrP, attrQ, attrR and attrS,
         * in that order.
         */
        public static final int styleableArrH[] = {
                16842931, 2130969197, 2130969198, 2130969199, 2130969244, 2130969257, 2130969258
        };

        /**
         * The six entries equal attrD through attrI.
         */
        public static final int styleableArrP[] = {
                2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074
        };

        /**
         * Of its ten entries, the last five equal attrC, attrJ, attrK, attrL and attrU.
         */
        public static final int styleableArrW[] = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969075, 2130969076, 2130969077, 2130970159
        };

        /**
         * None of its twelve entries equals an Attr constant.
         */
        public static final int styleableArrCapH[] = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        public static final int styleableArrCapU[] = {
                16843173, 16844052
        };

        /**
         * The index constants below form runs that restart at zero. styleableB, styleableC and
         * styleableD give 0 to 2, and styleableCapA through styleableCapG continue with 3 to 9,
         * ten values in all, the same count as styleableArrW's entries. An index used to read an
         * array must stay below that array's length, or Java throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int styleableB              = 0;

        public static final int styleableC              = 1;

        public static final int styleableCapA           = 3;

        public static final int styleableCapB           = 4;

        public static final int styleableCapC           = 5;

        public static final int styleableCapD           = 6;

        public static final int styleableCapE           = 7;

        public static final int styleableCapF           = 8;

        public static final int styleableCapG           = 9;

        /**
         * styleableCapI to styleableCapT run from 0 to 11, twelve values, the same count as
         * styleableArrCapH's entries.
         */
        public static final int styleableCapI           = 0;

        public static final int styleableCapJ           = 1;

        public static final int styleableCapK           = 2;

        public static final int styleableCapL           = 3;

        public static final int styleableCapM           = 4;

        public static final int styleableCapN           = 5;

        public static final int styleableCapO           = 6;

        public static final int styleableCapP           = 7;

        public static final int styleableCapQ           = 8;

        public static final int styleableCapR           = 9;

        public static final int styleableCapS           = 10;

        public static final int styleableCapT           = 11;

        /**
         * styleableCapV and styleableCapW are 0 and 1. styleableD, declared next, completes the
         * run begun by styleableB and styleableC.
         */
        public static final int styleableCapV           = 0;

        public static final int styleableCapW           = 1;

        public static final int styleableD              = 2;

        /**
         * styleableF and styleableG form a two-value run, 0 and 1.
         */
        public static final int styleableF              = 0;

        public static final int styleableG              = 1;

        /**
         * styleableI to styleableO run from 0 to 6, seven values, the same count as
         * styleableArrH's entries.
         */
        public static final int styleableI              = 0;

        public static final int styleableJ              = 1;

        public static final int styleableK              = 2;

        public static final int styleableL              = 3;

        public static final int styleableM              = 4;

        public static final int styleableN              = 5;

        public static final int styleableO              = 6;

        /**
         * styleableQ to styleableV run from 0 to 5, six values, the same count as styleableArrP's
         * entries.
         */
        public static final int styleableQ              = 0;

        public static final int styleableR              = 1;

        public static final int styleableS              = 2;

        public static final int styleableT              = 3;

        public static final int styleableU              = 4;

        public static final int styleableV              = 5;

        /**
         * styleableX, styleableY and styleableZ run from 0 to 2, three values, the same count as
         * styleableArrA's entries.
         */
        public static final int styleableX              = 0;

        public static final int styleableY              = 1;

        public static final int styleableZ              = 2;

        private Styleable() {

        }
    }
}

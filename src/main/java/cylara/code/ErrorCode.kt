/*
 * Holds integer error code constants, each value paired with its negation.
 */
package cylara.code

class ErrorCode {

    /**
     * As const vals in the companion object, these are compile-time constants read as
     * ErrorCode.ERROR_10001, and Java sees them as static fields of ErrorCode; their uses are
     * inlined, so callers must be recompiled after a value changes.
     */
    companion object {

        /**
         * 10014 and 10015 are declared before 10001; the order has no effect, since each name
         * binds its own value.
         */
        const val ERROR_10014: Int = 10014
        const val ERROR_NEG_10014: Int = -10014

        const val ERROR_10015: Int = 10015
        const val ERROR_NEG_10015: Int = -10015

        const val ERROR_10001: Int = 10001
        const val ERROR_NEG_10001: Int = -10001

        const val ERROR_10002: Int = 10002
        const val ERROR_NEG_10002: Int = -10002

        const val ERROR_10003: Int = 10003
        const val ERROR_NEG_10003: Int = -10003

        const val ERROR_10004: Int = 10004
        const val ERROR_NEG_10004: Int = -10004

        const val ERROR_10005: Int = 10005
        const val ERROR_NEG_10005: Int = -10005

        const val ERROR_10006: Int = 10006
        const val ERROR_NEG_10006: Int = -10006

        const val ERROR_10007: Int = 10007
        const val ERROR_NEG_10007: Int = -10007

        const val ERROR_10008: Int = 10008
        const val ERROR_NEG_10008: Int = -10008

        const val ERROR_10009: Int = 10009
        const val ERROR_NEG_10009: Int = -10009

        const val ERROR_10010: Int = 10010
        const val ERROR_NEG_10010: Int = -10010

        const val ERROR_10011: Int = 10011
        const val ERROR_NEG_10011: Int = -10011

        const val ERROR_10012: Int = 10012
        const val ERROR_NEG_10012: Int = -10012

        const val ERROR_10013: Int = 10013
        const val ERROR_NEG_10013: Int = -10013
    }
}

/*
 * Reads typed extras from an Intent that may be null, and never returns null except in
 * getSerializable. Each getter tries the intent's extra first, then the caller's default, and then
 * a zero, false, empty string, empty collection or new Bundle. Primitive getters pass the default
 * to the platform getter, so a missing key already yields it; object getters let a null extra fall
 * through the elvis chain. @JvmStatic and @JvmOverloads let Java call these as static methods with
 * or without the default, and the methods share no state.
 */
package app.util4

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * Null-safe readers for [Intent] extras: a missing intent or extra falls back to the
 * given default, and then to a zero or empty value.
 */
object IntentExtras {

    /**
     * Returns the stored extra if present; the trailing elvis only runs when the intent itself is
     * null. With default true, a missing key gives true through getBooleanExtra and a null intent
     * gives true through the chain; with default null, both cases give false. As with Bundle
     * reads, a value stored under the name with another type also yields the default.
     */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(intent: Intent?, name: String, default: Boolean? = null): Boolean {
        AppMethodBeat.i(18231);
        val b = intent?.getBooleanExtra(name, default ?: false) ?: default ?: false
        AppMethodBeat.o(18231);
        return b
    }

    /**
     * Works like getBoolean; the literal 0 is typed as Byte here, so a null intent with a null
     * default yields 0.
     */
    @JvmStatic
    @JvmOverloads
    fun getByte(intent: Intent?, name: String, default: Byte? = null): Byte {
        AppMethodBeat.i(18239);
        val b = intent?.getByteExtra(name, default ?: 0) ?: default ?: 0
        AppMethodBeat.o(18239);
        return b
    }

    /**
     * No default is passed to the platform getter, so a missing key returns null and the caller's
     * array is used, or else a new zero-length array. A non-null default comes back as that same
     * array object, not a copy made here.
     */
    @JvmStatic
    @JvmOverloads
    fun getByteArray(intent: Intent?, name: String, default: ByteArray? = null): ByteArray {
        AppMethodBeat.i(18243);
        val b = intent?.getByteArrayExtra(name) ?: default ?: ByteArray(0)
        AppMethodBeat.o(18243);
        return b
    }

    @JvmStatic
    @JvmOverloads
    fun getShort(intent: Intent?, name: String, default: Short? = null): Short {
        AppMethodBeat.i(18246);
        val s = intent?.getShortExtra(name, default ?: 0) ?: default ?: 0
        AppMethodBeat.o(18246);
        return s
    }

    @JvmStatic
    @JvmOverloads
    fun getChar(intent: Intent?, name: String, default: Char? = null): Char {
        AppMethodBeat.i(18249);
        // The last fallback is the NUL character, code 0.
        val c = intent?.getCharExtra(name, default ?: 0.toChar()) ?: default ?: 0.toChar()
        AppMethodBeat.o(18249);
        return c
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(intent: Intent?, name: String, default: Int? = null): Int {
        AppMethodBeat.i(18252);
        val i = intent?.getIntExtra(name, default ?: 0) ?: default ?: 0
        AppMethodBeat.o(18252);
        return i
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(intent: Intent?, name: String, default: Long? = null): Long {
        AppMethodBeat.i(18255);
        val l = intent?.getLongExtra(name, default ?: 0L) ?: default ?: 0L
        AppMethodBeat.o(18255);
        return l
    }

    @JvmStatic
    @JvmOverloads
    fun getFloat(intent: Intent?, name: String, default: Float? = null): Float {
        AppMethodBeat.i(18258);
        val f = intent?.getFloatExtra(name, default ?: 0F) ?: default ?: 0F
        AppMethodBeat.o(18258);
        return f
    }

    @JvmStatic
    @JvmOverloads
    fun getDouble(intent: Intent?, name: String, default: Double? = null): Double {
        AppMethodBeat.i(18261);
        val f = intent?.getDoubleExtra(name, default ?: 0.0) ?: default ?: 0.0
        AppMethodBeat.o(18261);
        return f
    }

    /**
     * A stored empty string is returned as is; only a missing or null extra falls back to the
     * default and then to "".
     */
    @JvmStatic
    @JvmOverloads
    fun getString(intent: Intent?, name: String, default: String? = null): String {
        AppMethodBeat.i(18264);
        val s = intent?.getStringExtra(name) ?: default ?: ""
        AppMethodBeat.o(18264);
        return s
    }

    @JvmStatic
    fun <T: Parcelable?> getParcelable(intent: Intent?, name: String, t: T): T {
        AppMethodBeat.i(18267);
        val t = intent?.getParcelableExtra<Parcelable?>(name) as? T ?: t
        AppMethodBeat.o(18267);
        return t
    }

    /**
     * Also has no overloads. A null name is read under the key "", and unlike the other getters
     * the result is null when both the extra and t are missing.
     */
    @JvmStatic
    fun getSerializable(intent: Intent?, name: String?, t: Serializable?): Serializable? {
        AppMethodBeat.i(18268);
        val t = intent?.getSerializableExtra(name ?: "") ?: t
        AppMethodBeat.o(18268);
        return t
    }

    @JvmStatic
    @JvmOverloads
    fun getCharSequence(intent: Intent?, name: String, cs: CharSequence? = null): CharSequence {
        AppMethodBeat.i(18269);
        val cs = intent?.getCharSequenceExtra(name) ?: cs ?: ""
        AppMethodBeat.o(18269);
        return cs
    }

    @JvmStatic
    @JvmOverloads
    fun getParcelableArray(intent: Intent?, name: String, pa: Array<Parcelable>? = null): Array<Parcelable> {
        AppMethodBeat.i(18272);
        val pa = intent?.getParcelableArrayExtra(name) ?: pa ?: emptyArray()
        AppMethodBeat.o(18272);
        return pa
    }

    /**
     * Each empty fallback from emptyArray or arrayListOf is a new instance per call, so adding to
     * a returned list changes nothing shared with other calls. A caller's default list, though, is
     * returned itself, so mutating the result mutates it.
     */
    @JvmStatic
    @JvmOverloads
    fun getParcelableArrayList(intent: Intent?, name: String, pa: ArrayList<Parcelable>? = null): ArrayList<Parcelable> {
        AppMethodBeat.i(18275);
        val pa = intent?.getParcelableArrayListExtra<Parcelable>(name) ?: pa ?: arrayListOf()
        AppMethodBeat.o(18275);
        return pa
    }

    @JvmStatic
    @JvmOverloads
    fun getIntegerArrayList(intent: Intent?, name: String, ia: ArrayList<Int>? = null): ArrayList<Int> {
        AppMethodBeat.i(18278);
        val ia = intent?.getIntegerArrayListExtra(name) ?: ia ?: arrayListOf()
        AppMethodBeat.o(18278);
        return ia
    }

    @JvmStatic
    @JvmOverloads
    fun getStringArrayList(intent: Intent?, name: String, sa: ArrayList<String>? = null): ArrayList<String> {
        AppMethodBeat.i(18281);
        val sa = intent?.getStringArrayListExtra(name) ?: sa ?: arrayListOf()
        AppMethodBeat.o(18281);
        return sa
    }

    @JvmStatic
    @JvmOverloads
    fun getCharSequenceArrayList(intent: Intent?, name: String, csa: ArrayList<CharSequence>? = null): ArrayList<CharSequence> {
        AppMethodBeat.i(18284);
        val csa = intent?.getCharSequenceArrayListExtra(name) ?: csa ?: arrayListOf()
        AppMethodBeat.o(18284);
        return csa
    }

    @JvmStatic
    @JvmOverloads
    fun getBooleanArray(intent: Intent?, name: String, ba: BooleanArray? = null): BooleanArray {
        AppMethodBeat.i(18287);
        val ba = intent?.getBooleanArrayExtra(name) ?: ba ?: booleanArrayOf()
        AppMethodBeat.o(18287);
        return ba
    }

    /**
     * The ba parameter here is an IntArray; the chain is the same as for the other array getters.
     */
    @JvmStatic
    @JvmOverloads
    fun getIntArray(intent: Intent?, name: String, ba: IntArray? = null): IntArray {
        AppMethodBeat.i(18290);
        val ba = intent?.getIntArrayExtra(name) ?: ba ?: intArrayOf()
        AppMethodBeat.o(18290);
        return ba
    }

    @JvmStatic
    @JvmOverloads
    fun getLongArray(intent: Intent?, name: String, ba: LongArray? = null): LongArray {
        AppMethodBeat.i(18293);
        val ba = intent?.getLongArrayExtra(name) ?: ba ?: longArrayOf()
        AppMethodBeat.o(18293);
        return ba
    }

    @JvmStatic
    @JvmOverloads
    fun getFloatArray(intent: Intent?, name: String, ba: FloatArray? = null): FloatArray {
        AppMethodBeat.i(18296);
        val ba = intent?.getFloatArrayExtra(name) ?: ba ?: floatArrayOf()
        AppMethodBeat.o(18296);
        return ba
    }

    @JvmStatic
    @JvmOverloads
    fun getDoubleArray(intent: Intent?, name: String, ba: DoubleArray? = null): DoubleArray {
        AppMethodBeat.i(18299);
        val ba = intent?.getDoubleArrayExtra(name) ?: ba ?: doubleArrayOf()
        AppMethodBeat.o(18299);
        return ba
    }

    @JvmStatic
    @JvmOverloads
    fun getStringArray(intent: Intent?, name: String, sa: Array<String>? = null): Array<String> {
        AppMethodBeat.i(18302);
        val sa = intent?.getStringArrayExtra(name) ?: sa ?: emptyArray()
        AppMethodBeat.o(18302);
        return sa
    }

    @JvmStatic
    @JvmOverloads
    fun getCharSequenceArray(intent: Intent?, name: String, csa: Array<CharSequence>? = null): Array<CharSequence> {
        AppMethodBeat.i(18305);
        val csa = intent?.getCharSequenceArrayExtra(name) ?: csa ?: emptyArray()
        AppMethodBeat.o(18305);
        return csa
    }

    @JvmStatic
    @JvmOverloads
    fun getBundle(intent: Intent?, name: String, bundle: Bundle? = null): Bundle {
        AppMethodBeat.i(18308);
        // A nested Bundle stored under name wins over the default; a missing one gives bundle and
        // then a new empty Bundle.
        val bundle = intent?.getBundleExtra(name) ?: bundle ?: Bundle()
        AppMethodBeat.o(18308);
        return bundle
    }

    /**
     * intent.extras is null both for a null intent and for an intent with no extras at all, so
     * either case returns bundle or, when that is null too, a new empty Bundle.
     */
    @JvmStatic
    @JvmOverloads
    fun getExtras(intent: Intent?, bundle: Bundle? = null): Bundle {
        AppMethodBeat.i(18311);
        val extras = intent?.extras ?: bundle ?: Bundle()
        AppMethodBeat.o(18311);
        return extras
    }
}

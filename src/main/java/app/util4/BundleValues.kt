/*
 * Reads typed values out of an Android Bundle that may itself be null, giving one result per
 * lookup that is non-null apart from the Serializable and Parcelable readers. Each type has an
 * OrDefault reader that tries the bundle first, then the caller's default, then a fixed zero,
 * false or empty value. Its two-argument partner passes a null default, so only that fixed value
 * remains. The object holds no state, so calls can come in any order. Every method is @JvmStatic
 * so Java calls it on the class, and Java callers must pass the default explicitly because Kotlin
 * default arguments do not reach them.
 */
package app.util4

import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray

import java.io.Serializable
import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Null-safe [Bundle] readers: a missing bundle or value falls back to the given default,
 * and where the result is non-null, to zero, false or an empty value.
 */
object BundleValues {

    /**
     * Bundle.getByte returns a primitive, so the safe call is null only when the bundle is null. A
     * present bundle that lacks the key yields the platform's 0 rather than the given default. For
     * example, getByteOrDefault(null, "k", 5) gives 5, while getByteOrDefault(Bundle(), "k", 5)
     * gives 0.
     */
    @JvmStatic
    fun getByteOrDefault(bundle: Bundle?, key: String, default: Byte? = null): Byte {
        return bundle?.getByte(key) ?: default ?: 0
    }

    @JvmStatic
    fun getByte(bundle: Bundle?, key: String): Byte =
        getByteOrDefault(bundle, key, null)

    /**
     * Follows the byte reader. A present bundle without the key gives the platform's null
     * character, and 0.toChar() is used only for a null bundle with no default.
     */
    @JvmStatic
    fun getCharOrDefault(bundle: Bundle?, key: String, default: Char? = null): Char {
        return bundle?.getChar(key) ?: default ?: 0.toChar()
    }

    @JvmStatic
    fun getChar(bundle: Bundle?, key: String): Char =
        getCharOrDefault(bundle, key, null)

    @JvmStatic
    fun getShortOrDefault(bundle: Bundle?, key: String, default: Short? = null): Short {
        return bundle?.getShort(key) ?: default ?: 0
    }

    @JvmStatic
    fun getShort(bundle: Bundle?, key: String): Short =
        getShortOrDefault(bundle, key, null)

    /**
     * getIntOrDefault(null, "k", 7) returns 7 and getIntOrDefault(null, "k") returns 0. A present
     * bundle without "k" returns 0 whatever default is passed, because getInt never yields null.
     */
    @JvmStatic
    fun getIntOrDefault(bundle: Bundle?, key: String, default: Int? = null): Int {
        return bundle?.getInt(key) ?: default ?: 0
    }

    @JvmStatic
    fun getInt(bundle: Bundle?, key: String): Int =
        getIntOrDefault(bundle, key, null)

    @JvmStatic
    fun getLongOrDefault(bundle: Bundle?, key: String, default: Long? = null): Long {
        return bundle?.getLong(key) ?: default ?: 0L
    }

    @JvmStatic
    fun getLong(bundle: Bundle?, key: String): Long =
        getLongOrDefault(bundle, key, null)

    /**
     * A null bundle with no default gives false; a present bundle always gives getBoolean's own
     * result.
     */
    @JvmStatic
    fun getBooleanOrDefault(bundle: Bundle?, key: String, default: Boolean? = null): Boolean {
        return bundle?.getBoolean(key) ?: default ?: false
    }

    @JvmStatic
    fun getBoolean(bundle: Bundle?, key: String): Boolean =
        getBooleanOrDefault(bundle, key, null)

    @JvmStatic
    fun getFloatOrDefault(bundle: Bundle?, key: String, default: Float? = null): Float {
        return bundle?.getFloat(key) ?: default ?: 0f
    }

    @JvmStatic
    fun getFloat(bundle: Bundle?, key: String): Float =
        getFloatOrDefault(bundle, key, null)

    @JvmStatic
    fun getDoubleOrDefault(bundle: Bundle?, key: String, default: Double? = null): Double {
        return bundle?.getDouble(key) ?: default ?: 0.0
    }

    @JvmStatic
    fun getDouble(bundle: Bundle?, key: String): Double =
        getDoubleOrDefault(bundle, key, null)

    /**
     * Unlike the primitive readers, this hands the default to Bundle.getString, which returns it
     * when the key is absent or maps to null, so a present bundle honours it too. For example,
     * getStringOrDefault(Bundle(), "k", "a") returns "a", and getString(Bundle(), "k") returns the
     * empty string.
     */
    @JvmStatic
    fun getStringOrDefault(bundle: Bundle?, key: String, default: String? = null): String {
        return bundle?.getString(key, default) ?: default ?: ""
    }

    @JvmStatic
    fun getString(bundle: Bundle?, key: String): String =
        getStringOrDefault(bundle, key, null)

    /**
     * Uses the same two-argument platform lookup as the string reader, so the default also covers
     * a present bundle that lacks the key.
     */
    @JvmStatic
    fun getCharSequenceOrDefault(
        bundle: Bundle?, key: String, default: CharSequence? = null
    ): CharSequence {
        return bundle?.getCharSequence(key, default) ?: default ?: ""
    }

    @JvmStatic
    fun getCharSequence(bundle: Bundle?, key: String): CharSequence =
        getCharSequenceOrDefault(bundle, key, null)

    /**
     * getSize returns null for a missing key, so the default applies to a present bundle as well;
     * the last resort is a new 0 by 0 Size.
     */
    @JvmStatic
    fun getSizeOrDefault(bundle: Bundle?, key: String, default: Size? = null): Size {
        return bundle?.getSize(key) ?: default ?: Size(0, 0)
    }

    @JvmStatic
    fun getSize(bundle: Bundle?, key: String): Size =
        getSizeOrDefault(bundle, key, null)

    @JvmStatic
    fun getSizeFOrDefault(bundle: Bundle?, key: String, default: SizeF? = null): SizeF {
        return bundle?.getSizeF(key) ?: default ?: SizeF(0f, 0f)
    }

    @JvmStatic
    fun getSizeF(bundle: Bundle?, key: String): SizeF =
        getSizeFOrDefault(bundle, key, null)

    /**
     * Each fallback builds a new empty Bundle, so writes to it are not stored anywhere. A
     * caller-supplied default is returned as the same instance.
     */
    @JvmStatic
    fun getBundleOrDefault(bundle: Bundle?, key: String, default: Bundle? = null): Bundle {
        return bundle?.getBundle(key) ?: default ?: Bundle()
    }

    @JvmStatic
    fun getBundle(bundle: Bundle?, key: String): Bundle =
        getBundleOrDefault(bundle, key, null)

    /**
     * Has no two-argument form and stays nullable: with a null default and nothing found, it
     * returns null.
     */
    @JvmStatic
    fun getSerializableOrDefault(
        bundle: Bundle?, key: String, default: Serializable?
    ): Serializable? {
        return bundle?.getSerializable(key) ?: default
    }

    /**
     * Here as binds tighter than ?:, so the found value is cast first and default is used only
     * when the lookup gives null. Because T is erased, the cast is not checked at this point, so
     * callers must ask for the class that was stored under the key.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T: Parcelable> getParcelableOrDefault(
        bundle: Bundle?, key: String, default: T?
    ): T? {
        return bundle?.getParcelable<Parcelable>(key) as T? ?: default
    }

    /**
     * getParcelableArray gives the stored array or null, and emptyArray() supplies a zero-length
     * array for the final case.
     */
    @JvmStatic
    fun getParcelableArrayOrDefault(
        bundle: Bundle?, key: String, default: Array<Parcelable>? = null
    ): Array<Parcelable> {
        return bundle?.getParcelableArray(key) ?: default ?: emptyArray()
    }

    @JvmStatic
    fun getParcelableArray(bundle: Bundle?, key: String): Array<Parcelable> =
        getParcelableArrayOrDefault(bundle, key, null)

    /**
     * Only the fallback is a fresh ArrayList built on each call, so mutating that result affects
     * nothing else.
     */
    @JvmStatic
    fun getParcelableArrayListOrDefault(
        bundle: Bundle?, key: String, default: ArrayList<Parcelable>? = null
    ): ArrayList<Parcelable> {
        return bundle?.getParcelableArrayList<Parcelable>(key) ?: default ?: ArrayList()
    }

    @JvmStatic
    fun getParcelableArrayList(bundle: Bundle?, key: String): ArrayList<Parcelable> =
        getParcelableArrayListOrDefault(bundle, key, null)

    /**
     * A missing key or null bundle with no default yields a new SparseArray with no entries.
     */
    @JvmStatic
    fun getSparseParcelableArrayOrDefault(
        bundle: Bundle?,
        key: String,
        default: SparseArray<Parcelable>? = null
    ): SparseArray<Parcelable> {
        return bundle?.getSparseParcelableArray<Parcelable>(key) ?: default ?: SparseArray()
    }

    @JvmStatic
    fun getSparseParcelableArray(bundle: Bundle?, key: String): SparseArray<Parcelable> =
        getSparseParcelableArrayOrDefault(bundle, key, null)

    /**
     * The platform list holds boxed Integers, which Kotlin sees as ArrayList<Int>.
     */
    @JvmStatic
    fun getIntegerArrayListOrDefault(
        bundle: Bundle?, key: String, default: ArrayList<Int>? = null
    ): ArrayList<Int> {
        return bundle?.getIntegerArrayList(key) ?: default ?: ArrayList()
    }

    @JvmStatic
    fun getIntegerArrayList(bundle: Bundle?, key: String): ArrayList<Int> =
        getIntegerArrayListOrDefault(bundle, key, null)

    @JvmStatic
    fun getStringArrayListOrDefault(
        bundle: Bundle?, key: String, default: ArrayList<String>? = null
    ): ArrayList<String> {
        return bundle?.getStringArrayList(key) ?: default ?: ArrayList()
    }

    @JvmStatic
    fun getStringArrayList(bundle: Bundle?, key: String): ArrayList<String> =
        getStringArrayListOrDefault(bundle, key, null)

    @JvmStatic
    fun getCharSequenceArrayListOrDefault(
        bundle: Bundle?,
        key: String,
        default: ArrayList<CharSequence>? = null
    ): ArrayList<CharSequence> {
        return bundle?.getCharSequenceArrayList(key) ?: default ?: ArrayList()
    }

    @JvmStatic
    fun getCharSequenceArrayList(bundle: Bundle?, key: String): ArrayList<CharSequence> =
        getCharSequenceArrayListOrDefault(bundle, key, null)

    /**
     * byteArrayOf() with no arguments is a zero-length array, so callers can read size or iterate
     * without a null check.
     */
    @JvmStatic
    fun getByteArrayOrDefault(
        bundle: Bundle?, key: String, default: ByteArray? = null
    ): ByteArray {
        return bundle?.getByteArray(key) ?: default ?: byteArrayOf()
    }

    @JvmStatic
    fun getByteArray(bundle: Bundle?, key: String): ByteArray =
        getByteArrayOrDefault(bundle, key, null)

    @JvmStatic
    fun getShortArrayOrDefault(
        bundle: Bundle?, key: String, default: ShortArray? = null
    ): ShortArray {
        return bundle?.getShortArray(key) ?: default ?: shortArrayOf()
    }

    @JvmStatic
    fun getShortArray(bundle: Bundle?, key: String): ShortArray =
        getShortArrayOrDefault(bundle, key, null)

    @JvmStatic
    fun getCharArrayOrDefault(
        bundle: Bundle?, key: String, default: CharArray? = null
    ): CharArray {
        return bundle?.getCharArray(key) ?: default ?: charArrayOf()
    }

    @JvmStatic
    fun getCharArray(bundle: Bundle?, key: String): CharArray =
        getCharArrayOrDefault(bundle, key, null)

    @JvmStatic
    fun getFloatArrayOrDefault(
        bundle: Bundle?, key: String, default: FloatArray? = null
    ): FloatArray {
        return bundle?.getFloatArray(key) ?: default ?: floatArrayOf()
    }

    @JvmStatic
    fun getFloatArray(bundle: Bundle?, key: String): FloatArray =
        getFloatArrayOrDefault(bundle, key, null)

    /**
     * The last reader in the set, following the same order: the bundle's array, then the default,
     * then a zero-length Array<CharSequence>.
     */
    @JvmStatic
    fun getCharSequenceArrayOrDefault(
        bundle: Bundle?, key: String, default: Array<CharSequence>? = null
    ): Array<CharSequence> {
        return bundle?.getCharSequenceArray(key) ?: default ?: emptyArray()
    }

    @JvmStatic
    fun getCharSequenceArray(bundle: Bundle?, key: String): Array<CharSequence> =
        getCharSequenceArrayOrDefault(bundle, key, null)

}

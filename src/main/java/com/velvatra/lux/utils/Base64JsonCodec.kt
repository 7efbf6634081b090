/*
 * Converts values to and from Base64 text and JSON through static helpers that catch any Exception
 * from the Base64 or fastjson call and return an empty string or a default instead. Each
 * one-argument or two-argument overload passes to its fuller form with NO_WRAP flags or a fixed
 * default. Every method calls AppMethodBeat.i on entry and AppMethodBeat.o with the same number
 * before each return, including early null returns.
 */
package com.velvatra.lux.utils

import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.bx.calmelor.trace.core.AppMethodBeat

object Base64JsonCodec {
    @JvmStatic
    fun <T> encodeBase64(obj: T?, flags: Int = Base64.NO_WRAP): String {
        AppMethodBeat.i(9530)
        val encode = try {
            // A null obj becomes the empty string, which encodes to an empty result; other objects
            // are encoded from their toString text as UTF-8 bytes.
            val bytes = (obj?.toString() ?: "").toByteArray()
            Base64.encodeToString(bytes, flags)
        } catch (e: Exception) {
            ""
        }
        AppMethodBeat.o(9530)
        return encode
    }

    @JvmStatic
    fun <T> encodeBase64(obj: T?): String {
        AppMethodBeat.i(9532)
        val encodeBase64 = encodeBase64(obj, Base64.NO_WRAP)
        AppMethodBeat.o(9532)
        return encodeBase64
    }

    @JvmStatic
    fun decodeBase64(str: String?, flags: Int = Base64.NO_WRAP): String {
        AppMethodBeat.i(9533)
        val decode = try {
            // Malformed input such as bad padding throws and yields ""; for example "aGk=" decodes
            // to "hi".
            val bytes = Base64.decode(str ?: "", flags)
            String(bytes)
        } catch (e: Exception) {
            ""
        }
        AppMethodBeat.o(9533)
        return decode
    }

    @JvmStatic
    fun decodeBase64(str: String?): String {
        AppMethodBeat.i(9537)
        val decodeBase64 = decodeBase64(str, Base64.NO_WRAP)
        AppMethodBeat.o(9537)
        return decodeBase64
    }

    @JvmStatic
    fun <T> toJsonOrDefault(obj: T?, default: String = "{}"): String {
        AppMethodBeat.i(9538)
        // Null returns the default without serializing, but only after closing the AppMethodBeat
        // pair.
        obj ?: AppMethodBeat.o(9538).let { return default }
        val jsonOrDefault = try {
            JSON.toJSONString(obj)
        } catch (e: Exception) {
            default
        }
        AppMethodBeat.o(9538)
        return jsonOrDefault
    }

    @JvmStatic
    fun <T> toJson(obj: T?): String {
        AppMethodBeat.i(9540)
        val json = toJsonOrDefault(obj, "{}")
        AppMethodBeat.o(9540)
        return json
    }

    @JvmStatic
    fun <T> parseJsonOrDefault(json: String?, cls: Class<T>, default: T? = null): T? {
        AppMethodBeat.i(9541)
        // A null string returns the default directly; malformed JSON is caught below and also
        // gives the default.
        json ?: AppMethodBeat.o(9541).let { return default }
        val t = try {
            JSON.parseObject(json, cls)
        } catch (e: Exception) {
            default
        }
        AppMethodBeat.o(9541)
        return t
    }

    @JvmStatic
    fun <T> parseJson(json: String?, cls: Class<T>): T? {
        AppMethodBeat.i(9543)
        val parseJson = parseJsonOrDefault(json, cls, null)
        AppMethodBeat.o(9543)
        return parseJson
    }

    @JvmStatic
    fun <T> parseTypeRefOrDefault(json: String?, type: TypeReference<T>, default: T? = null): T? {
        AppMethodBeat.i(9544)
        json ?: AppMethodBeat.o(9544).let { return default }
        val parseObject = try {
            // A TypeReference keeps generic arguments such as List<Foo>, which a plain Class
            // cannot carry.
            JSON.parseObject(json, type)
        } catch (e: Exception) {
            default
        }
        AppMethodBeat.o(9544)
        return parseObject
    }

    @JvmStatic
    fun <T> parseTypeRef(json: String?, type: TypeReference<T>): T? {
        AppMethodBeat.i(9547)
        val parseTypeRef = parseTypeRefOrDefault(json, type, null)
        AppMethodBeat.o(9547)
        return parseTypeRef
    }
}

/*
 * Wraps a JSONObject payload together with a parsed Pattern13Model, exposing the rich-text content
 * and two fields read from the JSON. Each getter brackets its work with AppMethodBeat.i and
 * AppMethodBeat.o calls that share the same id.
 */
package com.velvatra.tg.message.entity

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.tg.message.entity.message.TypeDataPatternModel

class UIPattern13Model : TypeDataPatternModel<JSONObject?, Pattern13Model?>() {
    private val KEY_BURIED_CODE = "buriedCode"
    private val KEY_MSG_TAG = "msgTag"
    private val VALUE_JOIN_GROUP = "joinGroup"

    /**
     * Excluded from fastjson serialization, so this derived value is not written out.
     */
    @get:JSONField(serialize = false)
    val richText: String?
        get() {
            AppMethodBeat.i(25205)
            val pattern13Model = patternData
            // Yields an empty string when patternData or its content is null.
            val re = pattern13Model?.content ?: ""
            AppMethodBeat.o(25205)
            return re
        }

    fun getBuriedCode(): String? {
        AppMethodBeat.i(25206)
        // Returns an empty string when data or the key is missing.
        val re = data?.getString(KEY_BURIED_CODE) ?: ""
        AppMethodBeat.o(25206)
        return re
    }

    fun isJoinGroup(): Boolean {
        AppMethodBeat.i(25207)
        // Putting the constant first gives false, not an exception, when data or msgTag is null.
        val result = VALUE_JOIN_GROUP == data?.getString(KEY_MSG_TAG)
        AppMethodBeat.o(25207)
        return result
    }
}

/*
 * Holds one red-dot record, a badge list plus string and integer settings, and hand-writes equals,
 * hashCode and toString, each bracketed by AppMethodBeat i and o calls that share one id per
 * method. These overrides replace the data class versions, so a new constructor field is ignored
 * by all three until it is added to each by hand.
 */
package com.velvatra.tg.message.net.bean

import com.bx.calmelor.trace.core.AppMethodBeat

data class RedDotData(
    val badgeInfos: List<BadgeInfo>,
    val badgeStyle: Int,
    val code: String,
    val info: String,
    val itemVersion: Int,
    val name: String,
    val pcode: String,
    val priority: Int,
    val relType: Int,
    val scope: Int,
    val showStrategy: Int,
    val status: Int,
    val type: Int
) {

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(25421)
        try {
            // The same reference returns true at once; any other type, including null, fails the
            // is check below.
            if (this === other) return true

            if (other !is RedDotData) return false

            // List equality compares the badge entries pairwise in order, so the same badges in
            // another order make two records unequal.
            if (badgeInfos != other.badgeInfos) return false
            if (badgeStyle != other.badgeStyle) return false
            if (code != other.code) return false
            if (info != other.info) return false
            if (itemVersion != other.itemVersion) return false
            if (name != other.name) return false
            if (pcode != other.pcode) return false
            if (priority != other.priority) return false
            if (relType != other.relType) return false
            if (scope != other.scope) return false
            if (showStrategy != other.showStrategy) return false
            if (status != other.status) return false
            if (type != other.type) return false

            return true
        } finally {
            // The o call sits in finally so it runs on every early return above.
            AppMethodBeat.o(25421)
        }
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(25420)
        // Fields fold in declaration order with multiplier 31, and Int overflow wraps silently.
        // Reordering these lines changes every hash but keeps it consistent with equals.
        var result = badgeInfos.hashCode()
        result = 31 * result + badgeStyle
        result = 31 * result + code.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + itemVersion
        result = 31 * result + name.hashCode()
        result = 31 * result + pcode.hashCode()
        result = 31 * result + priority
        result = 31 * result + relType
        result = 31 * result + scope
        result = 31 * result + showStrategy
        result = 31 * result + status
        result = 31 * result + type
        AppMethodBeat.o(25420)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(25419)
        val toString =
            "RedDotData(badgeInfos=$badgeInfos, badgeStyle=$badgeStyle, code=$code, info=$info, itemVersion=$itemVersion, name=$name, pcode=$pcode, priority=$priority, relType=$relType, scope=$scope, showStrategy=$showStrategy, status=$status, type=$type)"
        AppMethodBeat.o(25419)
        return toString
    }


}

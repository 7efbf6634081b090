/*
 * Describes a user as five optional read-only fields, Java-serializable, with hand-written equals,
 * hashCode and toString wrapped in AppMethodBeat i and o calls that share an id.
 */
package com.velvatra.tg.message.net.bean

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

data class UserInfo(
    val nickname: String? = null,
    val gender: Int? = null,
    val uid: String? = null,
    val age: Int? = null,
    val avatar: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(25468)
        try {
            if (this === other) return true

            if (other !is UserInfo) return false

            if (nickname != other.nickname) return false
            // gender and age are boxed Int? values compared by value, not by identity, and null
            // matches only null.
            if (gender != other.gender) return false
            if (uid != other.uid) return false
            if (age != other.age) return false
            if (avatar != other.avatar) return false

            return true
        } finally {
            AppMethodBeat.o(25468)
        }
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(25467)
        // Each null field contributes 0, so UserInfo() with all defaults hashes to 0 and equals
        // any other all-null instance.
        var result = nickname?.hashCode() ?: 0
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (age?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        AppMethodBeat.o(25467)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(25466)
        // Null fields print as the text null, so UserInfo() shows nickname=null and the same for
        // every other field.
        val toString = "UserInfo(nickname=$nickname, gender=$gender, uid=$uid, age=$age, avatar=$avatar)"
        AppMethodBeat.o(25466)
        return toString
    }


}

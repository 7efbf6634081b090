/*
 * Describes a stream by its id, plus an optional member id and name. Equality and hashing read
 * only streamId, so two instances with the same id are equal whatever their user fields hold.
 */
package com.velvatra.sona.component.videochat

import com.bx.calmelor.trace.core.AppMethodBeat

class StreamInfo2(streamId: String, userId: String?, userName: String?) {

    var streamId: String = streamId
        set(value) {
            AppMethodBeat.i(14412)
            field = value
            AppMethodBeat.o(14412)
        }

    /**
     *  流id 对应成员ID
     */
    var userId: String? = userId

    var userName: String? = userName //成员名称


    init {
        AppMethodBeat.i(14419)
        AppMethodBeat.o(14419)
    }


    /**
     * Must stay consistent with equals, since both read only streamId. Because streamId is a var,
     * changing it moves the object to a different hash.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(14406)
        val hashCode = streamId.hashCode()
        AppMethodBeat.o(14406)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(14409)
        if (other is StreamInfo2) {
            val equals = other.streamId == streamId
            AppMethodBeat.o(14409)
            return equals
        }
        AppMethodBeat.o(14409)
        return false
    }


}

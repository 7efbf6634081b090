/*
 * Holds stream details whose equality and hash depend only on streamId, ignoring both user fields.
 */
package com.velvatra.sona.component.audio

class StreamInfo2(streamId: String, var userId: String?, var userName: String?) {
    var streamId = streamId

    /**
     * Keep streamId unchanged while the object sits in a hash collection.
     */
    override fun hashCode(): Int {
        return streamId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is StreamInfo2) {
            other.streamId == streamId
        } else false
    }
}

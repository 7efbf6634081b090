/*
 * Describes one stored monitoring record: Room maps it to the MonitorData table with a generated
 * id, and Gson serializes it through MonitorDataJsonAdapter.
 */
package com.bx.calmelor.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

@Entity
@JsonAdapter(MonitorDataJsonAdapter::class)
data class MonitorData(
        @Expose
        val eventType: String,
        @Expose
        val eventName: String,
        @Expose
        val stepName: String,
        @Expose
        val duration: Double = 0.0,
        @Expose
        val traceId: String? = null,
        @Expose
        val timestamp: Long? = 0,
        @Expose
        val level: String? = null,
        @Expose
        val reason: String? = null,
        @Expose
        val content: String? = null,
        @Expose
        val ext: Map<String, String>? = null
) : Serializable {

    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it. A value
     * of 0 lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Joins the parts with no separator, so "apm", "launch", "end" gives "apmlaunchend".
     */
    val eventKey: String
        get() = "$eventType$eventName$stepName"
}

/*
 * Lets Room store MonitorData's ext map as one JSON text column, using the uploader's shared Gson
 * in both directions. The TypeToken subclass keeps the Map<String, String> type available at
 * runtime.
 */
package com.bx.calmelor.storage

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import upload.UploadManager

class JsonMapConverter {

    internal class StringMapTypeToken : TypeToken<Map<String, String>>() {
    }

    @TypeConverter
    fun parseStringMap(json: String?): Map<String, String>? {
        val type = StringMapTypeToken().type
        return UploadManager.instance.gson.fromJson<Map<String, String>>(json, type)
    }

    @TypeConverter
    fun toJsonString(map: Map<String, String>?): String {
        return UploadManager.instance.gson.toJson(map)
    }
}

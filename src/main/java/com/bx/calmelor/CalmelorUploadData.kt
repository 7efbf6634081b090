/*
 * Serializable upload batch pairing monitor records with app, network and user identifiers; every
 * field is marked @Expose for Gson, and platform defaults to "1".
 */
package com.bx.calmelor

import com.calmelor.upload.TempMonitorData
import com.google.gson.annotations.Expose
import java.io.Serializable

data class CalmelorUploadData(
    @Expose val data: List<TempMonitorData>,
    @Expose val appId: String,
    @Expose val appVersion: String,
    @Expose val network: String,
    @Expose val platform: String = "1",
    @Expose val uid: String
) : Serializable

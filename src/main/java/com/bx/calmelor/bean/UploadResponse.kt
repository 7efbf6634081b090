/*
 * Carries a reply's code, message, result flags, tid and ext. Each field is marked @Expose for
 * Gson, and success defaults to false.
 */
package com.bx.calmelor.bean

import com.google.gson.annotations.Expose
import java.io.Serializable

data class UploadResponse(
        @Expose
        val code: String,
        @Expose
        val msg: String,
        @Expose
        val result: Boolean,
        @Expose
        val success: Boolean = false,
        @Expose
        val tid: String,
        @Expose
        val ext: String
) : Serializable

package com.velvatra.game.puzzle.model

import java.io.Serializable

/** Submits an uploaded picture (its URL) for audit. */
class SubmitPictureWebReq : Serializable {
    private var pictureUrl: String? = null

    fun getPictureUrl(): String? = pictureUrl

    fun setPictureUrl(url: String?) {
        pictureUrl = url
    }
}

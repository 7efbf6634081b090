/*
 * Serializable value object with an optional image URL, scheme and mutable content id.
 */
package com.tg.imagepicker.main.repository.model

import java.io.Serializable

data class AlbumBannerBO(
        val imageUrl:String? = null,
        val scheme:String? = null,
        var arthurContentId: String? = null,
):Serializable

/*
 * Plain holder for two nullable strings, with no Parcel support.
 */
package com.tg.login.network.model

class SlideCode(
    var slide_valid: String?,
    var slide_rid: String?
)

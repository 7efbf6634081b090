/*
 * Holds one image's URL and size; width and height default to 0, not null.
 */
package com.tg.timeline.plaza.publish.model

import java.io.Serializable

class PlazaImgReq : Serializable {
    var imageUrl:String? = null
    var imgWidth: Int? = 0
    var imgHeight: Int? = 0
}

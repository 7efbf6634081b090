/*
 * Serializable holder for a nullable list of picture ids to delete.
 */
package com.velvatra.game.puzzle.model

import java.io.Serializable

class DeletePictureWebReq : Serializable {
    var pictureIds: ArrayList<String>? = null
}

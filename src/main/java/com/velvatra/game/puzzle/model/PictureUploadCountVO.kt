/*
 * Serializable upload counters and limits, each an Int starting at zero.
 */
package com.velvatra.game.puzzle.model

import java.io.Serializable

class PictureUploadCountVO : Serializable{
    var todayUploadCount = 0
    var todayUploadLimit = 0
    var uploadLimit = 0

    var passCount = 0

    var waitingCount = 0

    var rejectCount = 0
}

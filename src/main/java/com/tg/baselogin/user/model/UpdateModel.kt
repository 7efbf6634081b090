package com.tg.baselogin.user.model

/**
 * The app-version check answer: the message shown in the update dialog, whether the upgrade is
 * forced, the package download URL, the file name it is saved under and whether a newer
 * version exists.
 */
class UpdateModel(
    var upMsg: String? = null,
    var forcedUpgrade: Boolean = false,
    var upUrl: String? = null,
    var appName: String? = null,
) {
    var canUpgraded: Boolean = false
}

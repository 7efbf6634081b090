package com.tg.baselogin.user.model

/**
 * The app-version check answer: the message shown in the update dialog, whether the upgrade is
 * forced, the package download URL and the file name it is saved under.
 */
class UpdateModel(
    var upMsg: String? = null,
    var forcedUpgrade: Boolean = false,
    var upUrl: String? = null,
    var appName: String? = null,
)

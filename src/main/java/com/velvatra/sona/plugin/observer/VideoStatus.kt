package com.velvatra.sona.plugin.observer

/** A video player's state: one of VideoPlayerPlugin's CODE_* values and, where it has one, its SUB_CODE_*. */
class VideoStatus(val code: Int, val subCode: Int = 0)

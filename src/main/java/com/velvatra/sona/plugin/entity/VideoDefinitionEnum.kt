package com.velvatra.sona.plugin.entity

/** The quality a published video is switched to; the callers name no value of it. */
enum class VideoDefinitionEnum

package com.tg.timeline.plaza.publish.util

/**
 * 发布的媒体类型: the selected items are images or one video.
 */
enum class PlazaFileType {
    IMAGE,
    VIDEO
}

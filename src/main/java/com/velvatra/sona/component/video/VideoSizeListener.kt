/*
 * Receives two separate width-and-height notifications, one for video size changes and one for
 * crop changes.
 */
package com.velvatra.sona.component.video

/**
 * 分辨率的监听
 */
interface VideoSizeListener {


    fun onVideoSizeChanged(width: Int, height: Int)

    fun onCropChanged(width: Int, height: Int)

}

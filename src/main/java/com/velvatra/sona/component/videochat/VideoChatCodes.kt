/*
 * Compile-time error codes for video-chat operations, starting at 70001: join, leave, publish,
 * unpublish, pulling others' streams, microphone, camera, speaker, network and server failures.
 * Some values are derived from others; for example, the server code is the network code 70009 plus
 * one, giving 70010.
 */
package com.velvatra.sona.component.videochat

import com.bx.calmelor.trace.core.AppMethodBeat

object VideoChatCodes {

    /**
     * 加入房间
     */
    const val CODE_JOIN_FAILED = 70001

    /**
     * 离开房间
     */
    const val CODE_LEAVE_FAILED = 70002

    /**
     * 自己推流失败
     */
    const val CODE_PUBLISH_FAILED = 70003

    /**
     * 自己取消推流失败
     */
    const val CODE_UNPUBLISH_FAILED = 70004

    /**
     * 拉别人的流
     */
    const val CODE_PULL_FAILED = 70005

    /**
     * 麦克风设置失败
     */
    const val CODE_MIC_FAILED = 70007

    /**
     * 摄像头切换失败
     */
    const val CODE_CAMERA_FAILED = 70007

    /**
     * 扬声器切换失败
     */
    const val CODE_SPEAKER_FAILED = 70008

    /**
     * 网络错误
     */
    const val CODE_NETWORK_ERROR = 70009

    /**
     * 服务器异常
     */
    const val CODE_SERVER_ERROR = CODE_NETWORK_ERROR + 1

    /**
     * 发送超时
     */
    const val CODE_TIMEOUT = CODE_SERVER_ERROR

    init {
        AppMethodBeat.i(14395)
        AppMethodBeat.o(14395)
    }
}

/*
 * Holds string failure codes for audio session steps such as login, leave, stream push and pull,
 * and opening the microphone; each value equals its constant name, so logged codes read as-is.
 */
package com.velvatra.sona.component.internel.audio

object AudioErrorCodes2 {
    //登录失败
    const val LOGIN_FAIL = "LOGIN_FAIL"

    //离开失败
    const val LEAVE_FAIL = "LEAVE_FAIL"


    //调用推流接口失败
    const val PUSH_FAIL = "PUSH_FAIL"

    //调用停止推流接口失败
    const val STOP_PUSH_FAIL = "STOP_PUSH_FAIL"

    //调用拉取多路流接口失败
    const val PULL_MULTI_STREAM_FAIL = "PULL_MULTI_STREAM_FAIL"

    //调用停止拉多路流接接口失败
    const val STOP_PULL_MULTI_STREAM_FAIL = "STOP_PULL_MULTI_STREAM_FAIL"

    //调用拉取混合流接口失败
    const val PULL_MIX_STREAM_FAIL = "PULL_MIX_STREAM_FAIL"

    //调用停止拉混合流接接口失败
    const val STOP_PULL_MIX_STREAM_FAIL = "STOP_PULL_MIX_STREAM_FAIL"

    //调用打开麦克风接口失败
    const val OPEN_MIC_FAIL = "OPEN_MIC_FAIL"
}

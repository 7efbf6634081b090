package app.errorcode

/**
 * 音频系统状态标志：录制、循环、麦克风、扬声器、混音、
 * 音量自动、静音等全局音频开关。
 */
class AudioFlags {
    /** 是否开启录制 */
    var isRecordEnable = false

    /** 是否开启循环监听 */
    var isLoopEnable = false

    /** 麦克风是否开启 */
    var isMicEnable = true

    /** 扬声器是否开启 */
    var isSpeakerEnable = false

    /** 是否是合流 */
    var isMixEnable = false

    /** 音量自动 */
    var isVolumeAuto = true

    /** 静音 */
    var isMuted = false
}

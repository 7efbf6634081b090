/*
 * String constants for game error reporting: two app names, scene and event identifiers, and
 * Chinese reason texts, matching in kind the scene, event and reason parameters of
 * GameStatReporter.report.
 */
package app.gamereport

object GameEventNames {

    /**
     * APP_NAME and AUDIO_APP_NAME differ only by a suffix, so a prefix match on APP_NAME also
     * matches the audio name.
     */
    const val APP_NAME = "YPPGAME"
    const val AUDIO_APP_NAME = "YPPGAME_AUDIO"

    //事件名称
    const val LOGIN_SCENE = "login" //zego登录场景
    const val STREAM_PARSE_EXCEPTION =  "streamParseException" //流Id解析异常

    const val STREAM_EMPTY = "streamIsEmpty"

    const val PULL_STREAM_SCENE = "pullStream"
    /**
     * This has the same value as PULL_STREAM_SCENE, so a comparison against either string matches
     * both.
     */
    const val PULL_STREAM_ERROR = "pullStream"


    const val MIC_ACTION = "micAction"
    const val SPEAKER_ACTION = "speakerAction"
    const val MUTE_ACTION =  "muteAction"

    const val GAME_LOAD_TIMEOUT = "gameLoadTimeout"
    const val COCOS_DOWNLOAD = "cocosDownload"


    //错误原因
    const val GAME_LOAD_TIMEOUT_TEXT = "游戏加载超时"
    const val ZEGO_LOGIN_FAILED_TEXT = "登录zego时失败"
    const val ZEGO_LOGIN_ENGINE_NOT_RELEASED_TEXT = "登录zego时，引擎没有释放"
    const val LOGIN_REQUIRED_AFTER_RELEASE_TEXT = "引擎释放后，需要登录"
    const val ROOM_LOGIN_ERROR_TEXT = "登录房间异常"
    const val ROOM_LEAVE_ERROR_TEXT = "离开房间异常"
    const val STREAM_ID_PARSE_ERROR_TEXT = "流ID解析异常"
    const val STREAM_ID_EMPTY_TEXT = "流ID为空"
    const val PULL_STREAM_FAILED_TEXT = "拉流失败"
    const val PUSH_STREAM_FAILED_TEXT = "推流失败"
    const val MIC_SWITCH_FAILED_TEXT = "开关麦克风失败"
    const val SPEAKER_SWITCH_FAILED_TEXT = "开关扬声器失败"
    const val MUTE_FAILED_TEXT = "静音失败"
    const val COCOS_DOWNLOAD_FAILED_TEXT = "cocos游戏包下载失败"

}

/*
 * Implements AudioManager2 on top of one ZegoLiveRoom instance for an audio-only voice room.
 * joinRoom configures the SDK and logs in, and only a successful login sets up audio
 * pre-processing, the microphone, the room event handler and the phone-call listener. From then
 * on, room stream events drive playback: streams added by other users are played through
 * setStreamMuted with publish false, and removed ones are set back to full volume and stopped. The
 * publishing flag and publishStreamId are shared by setStreamMuted, leaveRoom,
 * setRemoteStreamMuted and isMuted, so publishing starts at most once until leaveRoom clears it.
 * isInRoom tears everything down, ending with logout and SDK uninit, and many SDK calls log a
 * positive code to JsonLogger on success and the negated code on failure.
 */
package lantaren

import android.app.Application
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.cylara.CylaRaConfig
import app.cylara.UserSessionInfo
import audio.AudioCallback
import audio.AudioManager2
import cylara.code.JsonLogger
import cylara.toast.ToastLogger
import com.app.audio.AudioNoiseSuppression
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.security.securityservice.SecurityService
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.constants.ZegoAvConfig
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import com.zego.zegoliveroom.entity.ZegoRoomInfo
import com.zego.zegoliveroom.entity.ZegoStreamInfo

class ZegoLantaRen : AudioManager2 {
		
  private val logTag = "ZegoManager"
  private var liveRoom = ZegoLiveRoom()
  /**
   * Assigned once in init and used by both registerPhoneListener and unregisterPhoneListener, so
   * the same object is added to and removed from TelephonyManager.
   */
  private var phoneStateListener: PhoneStateListener?
  private var publishing = false
  /**
   * Set only when a ringing call paused the module, so an idle state resumes only a pause this
   * class made; unregisterPhoneListener also clears it.
   */
  private var pausedByCall = false
  /**
   * Set on the first publish call even when startPublishing returns false, and cleared by
   * leaveRoom; setRemoteStreamMuted uses it to skip the local stream.
   */
  private var publishStreamId : String? = null
  private var avConfig: ZegoAvConfig? = null
  private var callback: AudioCallback? = null
  private var noiseSuppressor: AudioNoiseSuppression? = null;
  /**
   * Empty until joinRoom stores the id; every JsonLogger report is tagged with it.
   */
  private var roomId = ""
    
  init {
    AppMethodBeat.i(11148)
    // Ringing pauses the module and marks pausedByCall; idle resumes it only if that flag is set.
    // Other states, such as off-hook, are ignored, so an answered call keeps the module paused
    // until the call returns to idle.
    phoneStateListener = object : PhoneStateListener() {
      override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        AppMethodBeat.i(11106)
        super.onCallStateChanged(state, phoneNumber)
        when (state) {
          TelephonyManager.CALL_STATE_RINGING -> {
            pausedByCall = true
            //暂停音频模块
            liveRoom.pauseModule(12)
          }
          TelephonyManager.CALL_STATE_IDLE -> {
            if (pausedByCall) {
              pausedByCall = false
              liveRoom.resumeModule(12)
            }
          }
        }
        AppMethodBeat.o(11106)
      }
    }
    AppMethodBeat.o(11148)
  }
  
    
  /**
   * callback and roomId are stored before initSdk because initSdk reports its failures through
   * both. loginRoom is called whatever initSdk returned, and its result arrives later in the
   * completion lambda.
   */
  override fun joinRoom(roomId: String, callBack: AudioCallback) {
    AppMethodBeat.i(11123)
    this.callback = callBack
    this.roomId = roomId
    initSdk()
    // 登录房间, 监听登录结果
    liveRoom.loginRoom(roomId, 1, IZegoLoginCompletionCallback
    { errorCode, streamInfoArrays ->
      AppMethodBeat.i(11105)
      // The caller gets onResult(0) before setupRoomAudio runs. On failure it gets onResult with
      // the SDK error code first and then onError(100).
      if (errorCode == 0) {
        callBack.onResult(0, "")
        setupRoomAudio()
        JsonLogger.report(roomId,10002,"登录房间")
      } else {
        callBack.onResult(errorCode, "")
        callBack.onError(100, "enter audio room fail")
        JsonLogger.report(roomId,-10002,"登录房间")
      }
      AppMethodBeat.o(11105)
    })
    AppMethodBeat.o(11123)
  } 
    
  /**
   * Runs only after a successful login. The prep callback is installed under the same
   * ToastLogger.isEnabled() check that made initNoiseSuppressor create noiseSuppressor.
   */
  private fun setupRoomAudio() {
    AppMethodBeat.i(11125)
    //前处理
    if(ToastLogger.isEnabled()) {
      setupAudioPrep()
    }
    //开启麦克风
    liveRoom.enableMic(true)
    setRoomCallback()
    registerPhoneListener()
    AppMethodBeat.o(11125)
  }

  /**
   * Tears the session down in roughly the reverse of setup: phone listener off, publishing
   * stopped, suppressor released, handlers cleared, logout, then SDK uninit. The return value is
   * the result of unInitSDK, not of logout.
   */
  override fun isInRoom(): Boolean {
    AppMethodBeat.i(11127)
    //注销电话监听
    unregisterPhoneListener()
    //停止推流
    leaveRoom()
    //释放前处理
    if(ToastLogger.isEnabled()) {
      noiseSuppressor?.release()
    }
    // Both handlers are cleared before logoutRoom, so pre-processing and room events stop reaching
    // this object while it leaves.
    liveRoom.setAudioPrepCallback(null, null)
    //清除zego对room的事件监听
    liveRoom.setZegoRoomCallback(null)
    //退出房间
    val logoutRoom = liveRoom.logoutRoom()
    JsonLogger.report(roomId,if (logoutRoom) 10010 else -10010,"退出登录")
    //释放引擎
    val unInitSDK = liveRoom.unInitSDK()
    JsonLogger.report(roomId,if (unInitSDK )10009 else -10009,"反初始化skd")
    AppMethodBeat.o(11127)
    return  unInitSDK
  }

  /**
   * With publish true, streamId is published only if nothing is being published; while publishing,
   * any later call is ignored, even one with a different id. With publish false, streamId is
   * played with no view, since the camera is disabled in initSdk.
   */
  override fun setStreamMuted(streamId: String?, publish: Boolean) {
    AppMethodBeat.i(11128)
    if (publish) {
      if(!publishing) {
        //推流  参数：流ID，标题，推流方式，返回值：是否调用成功
        val startPublishing = liveRoom.startPublishing(streamId, "", 2)
        JsonLogger.report(roomId,if (startPublishing) 10003 else -10003,"推流",streamId)
        // publishing becomes true whatever startPublishing returned, so a failed start is not
        // retried until leaveRoom resets the flag.
        publishStreamId = streamId
        publishing = true
      }
    } else {
      //拉流       参数：流ID，播放视图，返回值：是否调用成功
      val startPlayingStream = liveRoom.startPlayingStream(streamId, null)
      JsonLogger.report(roomId,if (startPlayingStream) 10005 else -10005,"拉流",streamId)
    }
    AppMethodBeat.o(11128)
  }

  /**
   * Only stops publishing. It does not log out, so the room session and any played streams carry
   * on.
   */
  override fun leaveRoom() {
    AppMethodBeat.i(11130)

    if(publishing) {
      //结束推流
      val stopPublishing = liveRoom.stopPublishing()
      JsonLogger.report(roomId,if (stopPublishing) 10007 else -10007,"停止推流")
      publishing = false
      publishStreamId = null
    }
    AppMethodBeat.o(11130)
  }

  override fun setMicMuted(muted: Boolean) {
    AppMethodBeat.i(11132)
    // The mic is enabled with the inverse of muted. The open and close cases log different codes,
    // each negated when enableMic returns false.
    val enableMic = liveRoom.enableMic(!muted)
    if(!muted) {
      JsonLogger.report(roomId,if (enableMic) 10011 else -10011,"开麦克风")
    } else {
      JsonLogger.report(roomId,if (enableMic) 10012 else -10012,"关麦克风")
    }
    AppMethodBeat.o(11132)
  }

  override fun setRemoteStreamMuted(streamId: String, muted: Boolean) {
    AppMethodBeat.i(11134)
    // Rejects an empty id and the id being published, so only the playback volume of remote
    // streams is changed.
    if(TextUtils.isEmpty(streamId) || TextUtils.equals(streamId,publishStreamId)) {
      AppMethodBeat.o(11134) //不能设置自己
      return
    }
    //设置远程流播放音量
    val setPlayVolume = liveRoom.setPlayVolume(if(muted) 0 else 100, streamId)
    if(muted) {
      JsonLogger.report(roomId,if (setPlayVolume) 10013 else -10013,"静音",streamId)
    } else {
      JsonLogger.report(roomId,if (setPlayVolume) 10014 else -10014,"取消静音",streamId)
    }
    AppMethodBeat.o(11134)
  }

  /**
   * Returns the publishing flag, which is true from the first publish call until leaveRoom.
   */
  override fun isMuted(): Boolean {
    return publishing
  }

  /**
   * Reached from the stream-removed event. Playback volume is first set back to 100 through
   * setRemoteStreamMuted, which skips the local publish id, and the stream is then stopped.
   */
  private fun stopPlayingStream(streamId : String?) {
    AppMethodBeat.i(11136)
    if(streamId != null) {
      //恢复播放音量
      setRemoteStreamMuted(streamId, false)
      //停止拉流
      val stopPlayingStream = liveRoom.stopPlayingStream(streamId)
      JsonLogger.report(roomId,if(stopPlayingStream) 10008 else -10008,"停止拉流",streamId)
    }
    AppMethodBeat.o(11136)
  }
 
  private fun initSdk() {
    AppMethodBeat.i(11139)
    // 配置 SDKContext
    ZegoLiveRoom.setSDKContext(ZegoSdkContext()) 
    // 设置当前用户身份
    var accId = UserSessionInfo.accId
    // Without an account id, the current time in milliseconds, as a string, becomes the user id.
    if(TextUtils.isEmpty(accId)) {
      accId = "" + System.currentTimeMillis()
    }
    var clientId = UserSessionInfo.clientId
    var res = ZegoLiveRoom.setUser(accId, clientId)
    JsonLogger.report(roomId,if (res) 10015 else -10015,"设置用户$accId $clientId")

    // 设置业务类型
    ZegoLiveRoom.setBusinessType(0)

    //设置音频设备模式
    ZegoLiveRoom.setAudioDeviceMode(2)

    //设置 SDK运行环境
    ZegoLiveRoom.setTestEnv(CylaRaConfig.isDebugMode)
    
    //初始化降噪处理库
    initNoiseSuppressor()

    // 从 SecurityService 获取参数，初始化 ZegoLiveRoom SDK
    val initSDK = liveRoom.initSDK(SecurityService.getInstance().getTimestamp(), SecurityService.getInstance().getKeyBytes()) //初始化sdk

    // On failure only the error is reported, and all configuration in the else branch is skipped,
    // so avConfig stays null.
    if (!initSDK) {
      Log.d(logTag, "zego audio room initSDK failed~~")
      callback?.onError(201, "init Zego SDK failed")
      JsonLogger.report(roomId,-10001,"sdk初始化")
    } else {
      JsonLogger.report(roomId,10001,"sdk初始化")

      // 配置视频参数，采集分辨率、预览分辨率、目标码率、帧率
      avConfig = ZegoAvConfig(3)
      // 发布时设置的视频配置
      liveRoom.setAVConfig(avConfig)
      // 启动音频三 A  这里根据实际情况配置
      liveRoom.enableAEC(true)
      liveRoom.enableAGC(true)
      liveRoom.enableNoiseSuppress(true)
      //关闭摄像头
      liveRoom.enableCamera(false)

      //关闭硬编码
      ZegoLiveRoom.requireHardwareEncoder(false)
      //关闭硬解码
      ZegoLiveRoom.requireHardwareDecoder(false)
      //关闭sdk码率控制
      liveRoom.enableRateControl(false)
    }
    AppMethodBeat.o(11139)
  }
    
  private fun initNoiseSuppressor() {
    AppMethodBeat.i(11140)
    if(!ToastLogger.isEnabled()) {
      AppMethodBeat.o(11140)
      return
    }
    // Mono, 48000 Hz, 480 samples per frame, matching the ZegoExtPrepSet in setupAudioPrep; 480 /
    // 48000 gives 10 ms of audio per frame.
    noiseSuppressor = AudioNoiseSuppression.create(1, 48000, 480)
    noiseSuppressor?.setNoiseSuppressionEnabled(true)
    AppMethodBeat.o(11140)
  }
    
  private fun setupAudioPrep() {
    AppMethodBeat.i(11141)
    val prepSet = ZegoExtPrepSet()
    //外部编码， false: 回调PCM数据
    prepSet.encode = false
    //采样率，单位为Hz
    prepSet.sampleRate = 48000
    //声道数
    prepSet.channel = 1
    //每次采样点的个数
    prepSet.samples = 480
    liveRoom.setAudioPrepCallback(
    object : IZegoAudioPrepCallback2{
        // Called by the SDK for captured frames. A non-null frame is copied field by field and
        // given a duplicate of its buffer; the duplicate shares the source bytes but keeps its own
        // position, so any in-place change made by suppressNoise is also seen in the source data.
        // A null frame yields a new empty ZegoAudioFrame.
        override fun onAudioPrep(srcFrame: ZegoAudioFrame?): ZegoAudioFrame {
            AppMethodBeat.i(11107)
            //前处理
            val frame: ZegoAudioFrame
            if(srcFrame != null) {
                //复制待处理数据
                var frameTmp = ZegoAudioFrame()
                frameTmp.frameType = srcFrame.frameType
                frameTmp.samples = srcFrame.samples
                frameTmp.bytesPerSample = srcFrame.bytesPerSample
                frameTmp.channels = srcFrame.channels
                frameTmp.sampleRate = srcFrame.sampleRate
                frameTmp.timeStamp = srcFrame.timeStamp
                frameTmp.configLen = srcFrame.configLen
                frameTmp.bufLen = srcFrame.bufLen

                //some data process
                frameTmp.buffer = srcFrame.buffer.duplicate()
                var bytes = ByteArray(frameTmp.bufLen)
                frameTmp.buffer.get(bytes)
                noiseSuppressor?.suppressNoise(frameTmp.buffer)
                frameTmp.buffer.flip()
                frameTmp.buffer.get(bytes)
                frame = frameTmp
            } else {
                frame = ZegoAudioFrame()
            }
            AppMethodBeat.o(11107)
            return frame
        }
    }, prepSet)
    AppMethodBeat.o(11141)
  }
    
  private fun registerPhoneListener() {
    AppMethodBeat.i(11142)
    // Uses the application context from CylaRaConfig. If the telephony service is not available,
    // no call handling is set up.
    var manager = CylaRaConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    if(manager != null) {
      manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }
    AppMethodBeat.o(11142)
  }
    
  private fun unregisterPhoneListener() {
    AppMethodBeat.i(11143)
    var manager = CylaRaConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    if(manager != null) {
      manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
      // pausedByCall is reset only when the manager exists; otherwise it keeps its last value.
      pausedByCall = false
    }
    AppMethodBeat.o(11143)
  }
    
  private fun startSoundLevelMonitor() {
    AppMethodBeat.i(11145)
    //监听音频音浪
    ZegoSoundLevelMonitor.getInstance().setCallback(SoundLevelCallback())
    ZegoSoundLevelMonitor.getInstance().setCycle(3000)
    ZegoSoundLevelMonitor.getInstance().start()
    AppMethodBeat.o(11145)
  }
    
  class SoundLevelCallback : IZegoSoundLevelCallback{

    override fun onSoundLevelUpdate(infos: Array<out ZegoSoundLevelInfo>?) {
      //通知拉流音浪
    }

    override fun onCaptureSoundLevelUpdate(info: ZegoSoundLevelInfo?) {
      //通知推流音浪
    }
  }
    
  /**
   * A kick-out reaches the caller as onError(101), and a disconnect as onError(200) with the SDK
   * error code appended to the message. Reconnect, temporary breaks, extra-info updates, custom
   * commands and room-info updates are received but do nothing.
   */
  private fun setRoomCallback() {
    AppMethodBeat.i(11147)
    liveRoom.setZegoRoomCallback(object : IZegoRoomCallback{
      override fun onKickOut(errorCode: Int, roomID: String, reason: String?) {
        AppMethodBeat.i(11113)
        callback?.onError(101, "be kick out zego audio room")
        AppMethodBeat.o(11113)
      }

      override fun onDisconnect(errorCode: Int, roomID: String) {
        AppMethodBeat.i(11114)
        callback?.onError(200, "zego audio room disconnect,code:$errorCode")
        AppMethodBeat.o(11114)
      }

      override fun onReconnect(errorCode: Int, roomID: String) {
        AppMethodBeat.i(11115)

        AppMethodBeat.o(11115)
      }

      override fun onTempBroken(errorCode: Int, roomID: String) {
        AppMethodBeat.i(11116)

        AppMethodBeat.o(11116)
      }

      override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>, roomID: String) {
        AppMethodBeat.i(11118)
        // Type 2001 lists added streams and 2002 removed ones, as the inline notes say. In both
        // cases streams whose userID equals the local accId are skipped, so the user's own stream
        // is not played or stopped here.
        if (type == 2001) { //新增流
          for (streamInfo in listStream) {
            if(!TextUtils.equals(streamInfo.userID, UserSessionInfo.accId)) {
              setStreamMuted(streamInfo.streamID, false)
            }
          }
        } else if (type == 2002) { //删除流
          for(info in listStream) {
            if(!TextUtils.equals(info.userID, UserSessionInfo.accId)) {
              stopPlayingStream(info.streamID)
            }
          }
        }
        AppMethodBeat.o(11118)
      }

      override fun onStreamExtraInfoUpdated(zegoStreamInfos: Array<out ZegoStreamInfo>, roomID: String) { //流属性更新回调
        AppMethodBeat.i(11119)

        AppMethodBeat.o(11119)
      }

      override fun onRecvCustomCommand(userID: String, userName: String, content: String, roomID: String) {
        AppMethodBeat.i(11120)

        AppMethodBeat.o(11120)
      }

      override fun onRoomInfoUpdated(roomInfo: ZegoRoomInfo?, roomID: String?) {
      }


    })
    AppMethodBeat.o(11147)
  }
    
  /**
   * Reports support without any device or SDK check.
   */
  override fun isSupported() = true

  /**
   * Supplies null for both the native library path and the log path, and gives the SDK the
   * application context held by CylaRaConfig.
   */
  class ZegoSdkContext : ZegoLiveRoom.SDKContext {
    //SDK 所依赖的 so 库的完整路径
    override fun getSoFullPath(): String?  = null
    //返回SDK的日志目录
    override fun getLogPath(): String? = null
    //返回全局上下文Application
    override fun getAppContext(): Application  {
      AppMethodBeat.i(11103)
      val appContext = CylaRaConfig.appContext
      AppMethodBeat.o(11103)
      return appContext
    }

  }    
}

/*
 * Publishes H.264 video and AAC audio taken from MediaCodec output to a stream address through
 * native code. addTrack records each encoder output format's dimensions, sample settings and
 * codec-specific data; start hands all of it to Native_Start together with a weak reference to
 * this object. Native code reports progress through postEventFromNative, which hops onto a private
 * handler thread that updates isConnected and notifies the listener. writeSampleData forwards
 * packets only while started and connected. release stops the stream, flushes pending callbacks
 * and ends the handler thread. The state flags are read and written under one ReentrantLock.
 */
package android.slkmedia.mediastreamer;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FFMediaMuxer implements MediaMuxerInterface{

    /**
     * These codes are what Native_Start receives as sampleFormat.
     */
    public static final int    AV_SAMPLE_FMT_NONE = -1;
    public static final int    AV_SAMPLE_FMT_U8   = 0;   ///< unsigned 8 bits
    public static final int    AV_SAMPLE_FMT_S16  = 1;   ///< signed 16 bits
    public static final int    AV_SAMPLE_FMT_S32  = 2;   ///< signed 32 bits
    public static final int    AV_SAMPLE_FMT_FLT  = 3;   ///< float
    public static final int    AV_SAMPLE_FMT_DBL  = 4;   ///< double

    /**
     * Packet type codes for Native_WriteAVPacket; this class itself sends only key frame, P/B
     * frame and AAC body packets.
     */
    public static final int VIDEO_PACKET_H264_SPS_PPS     = 0x00;
    public static final int VIDEO_PACKET_H264_KEY_FRAME   = 0x01;
    public static final int VIDEO_PACKET_H264_P_OR_B_FRAME= 0x02;
    public static final int AUDIO_PACKET_AAC_HEADER       = 0x03;
    public static final int AUDIO_PACKET_AAC_BODY         = 0x04;

    /**
     * Upper bound on one packet: every sample is copied into a buffer of this size, and a larger
     * sample makes the put throw BufferOverflowException.
     */
    private static final int MAX_SEND_BYTE_BUFFER_SIZE = 1024 * 1024;
    private static final String TAG = "FFMediaMuxer";

    /**
     * The lock guards the flags and track fields; the condition lets release wait until the
     * handler thread has finished pending callbacks.
     */
    private Lock                        mMediaMuxerLock              = null;
    private Condition                   mMediaMuxerCondition         = null;

    private HandlerThread               mHandlerThread               = null;
    private Handler                     ffMediaMuxerCallbackHandler  = null;

    private String                      mPublishUrl                     = null;                                                                   //推流地址
    private int                         mFormat                         = 0;                                                                     //推流流媒体格式
    private ByteBuffer                  mSendByteBuffer                 = null;                                                                  //发送Buffer
    private MediaMuxerListener          mediaMuxerListener              = null;                                                                  //推流回调

    //video
    private int                         mVideoWidth                    = 0;                                                                     //视频宽度
    private int                         mVideoHeight                   = 0;                                                                     //视频高度
    private int                         mVideoFps                      = 0;                                                                     //视频帧率
    private int                         mVideoRotation                 = 0;
    private int                         mVideoBitrate                  = 0;                                                                     //视频码率
    private ByteBuffer                  mSps                           = null;                                                                  //SPS
    private ByteBuffer                  mPps                           = null;                                                                  //PPS

    //audio
    private int                         mAudioSamplerate               = 0;                                                                     //音频采样率
    private int                         mAudioChannels                 = 0;                                                                     //音频通道
    private int                         mAudioSampleFormat             = AV_SAMPLE_FMT_S16;                                                     //音频采样格式
    private int                         mAudioBitrate                  = 0;                                                                     //音频码率
    private ByteBuffer                  mAsc                           = null;                                                                  //ASC

    /**
     * Shared counter, so the first track kind added gets index 0 and the second gets 1, whichever
     * kind comes first.
     */
    private int                         mTrackIndex                    = -1;
    private int                         mVideoTrackIndex               = -1;                                                                    //视频轨
    private int                         mAudioTrackIndex               = -1;                                                                    //音频轨
    /**
     * isConnected is set only by callback 1 and cleared by callbacks 3 and 5, start and stop;
     * writes and delay queries are dropped while it is false.
     */
    private boolean                     isStarted                      = false;
    private boolean                     isConnected                    = false;
    /**
     * Once set, every public method except setMediaMuxerListener returns early.
     */
    private boolean                     isReleased                     = false;
    /**
     * Set by the runnable that release posts to the handler thread; release waits on the condition
     * until it becomes true.
     */
    private boolean                     isFinishAllCallbacksAndMessages= false;

    private long                        mNativeContext;

    /**************** jni *********************/
    static {
        // Both libraries load before Native_Init runs, once per class load, before any instance
        // exists.
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");

        Native_Init();
    }

    private native final void Native_Start(String publishUrl, int format, boolean hasVideo, int videoWidth, int videoHeight, int videoFps, int videoRotation,
                                           int videoBitrate, byte[] sps, int spsLength,byte[] pps,int ppsLength, boolean hasAudio, int audioSampleRate,
                                           int channels, int sampleFormat, int audioBitrate, byte[] asc, int ascLength, Object self);
    private native final void Native_Stop();
    private native final void Native_WriteAVPacket(byte[] data, int offset, int length, long pts, long dts, int packetType);
    private native final long Native_GetPublishDelayTimeMs();
    private static native final void Native_Init();
    /****************end jni*******************/

    private static void postEventFromNative(Object weakThis,
                                            int what, int arg1, int arg2, Object obj) {

        // weakThis is the WeakReference passed to Native_Start; if the muxer has already been
        // collected, the event is dropped.
        FFMediaMuxer mediaMuxer = (FFMediaMuxer)(((WeakReference) weakThis).get());

        if(null == mediaMuxer)
            return;

        // Events are queued rather than handled inline, so listener callbacks always run on the
        // handler thread, not on the native caller's thread.
        if(null != mediaMuxer.ffMediaMuxerCallbackHandler)
        {
            mediaMuxer.ffMediaMuxerCallbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    public FFMediaMuxer(String publishUrl, int format) {

        mMediaMuxerLock         = new ReentrantLock();
        mMediaMuxerCondition    = mMediaMuxerLock.newCondition();

        // The handler thread handles native events 0 to 5; of these, codes 1, 3 and 5 also change
        // connection state under the lock.
        mHandlerThread = new HandlerThread("FFMediaMuxerHandlerThread");
        mHandlerThread.start();
        ffMediaMuxerCallbackHandler = new Handler(mHandlerThread.getLooper()){

            @Override
            public void handleMessage(Message msg){

                switch (msg.what)
                {
                    case 0:{ // CALLBACK_MEDIA_MUXER_CONNECTING
                        Log.d(TAG, "CALLBACK_MEDIA_MUXER_CONNECTING");

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerConnecting();
                        }
                    }
                    break;
                    case 1:{ // CALLBACK_MEDIA_MUXER_CONNECTED
                        Log.d(TAG, "CALLBACK_MEDIA_MUXER_CONNECTED");

                        // The lock is taken because writeSampleData and getPublishDelayTimeMs read
                        // isConnected from other threads.
                        mMediaMuxerLock.lock();
                        isConnected = true;
                        mMediaMuxerLock.unlock();

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerConnected();
                        }
                    }
                    break;
                    case 2:{ // CALLBACK_MEDIA_MUXER_STREAMING
                        Log.d(TAG, "CALLBACK_MEDIA_MUXER_STREAMING");

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerStreaming();
                        }
                    }
                    break;
                    case 3:{ // CALLBACK_MEDIA_MUXER_ERROR
                        Log.d(TAG, "CALLBACK_MEDIA_MUXER_ERROR");

                        mMediaMuxerLock.lock();
                        isConnected = false;
                        mMediaMuxerLock.unlock();

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerError(msg.arg1);
                        }
                    }
                    break;
                    case 4:{ // CALLBACK_MEDIA_MUXER_INFO

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerInfo(msg.arg1, msg.arg2);
                        }
                    }
                    break;
                    case 5:{ // CALLBACK_MEDIA_MUXER_END
                        Log.d(TAG, "CALLBACK_MEDIA_MUXER_END");

                        mMediaMuxerLock.lock();
                        isConnected = false;
                        mMediaMuxerLock.unlock();

                        if(null != mediaMuxerListener){
                            mediaMuxerListener.onMediaMuxerEnd();
                        }
                    }
                    break;
                }
            }
        };

        mPublishUrl = publishUrl;
        mFormat = format;

        // One direct buffer is reused for every packet, so writeSampleData relies on the lock to
        // keep writers from sharing it at once.
        mSendByteBuffer = ByteBuffer.allocateDirect(MAX_SEND_BYTE_BUFFER_SIZE);
    }

    /***************** MediaMuxerInterface *********************/

    @Override
    public void setMediaMuxerListener(MediaMuxerListener listener) {
        // Not locked; the handler reads the field when each event is handled, so a listener set
        // late misses earlier events.
        mediaMuxerListener = listener;
    }

    @Override
    public int addTrack(MediaFormat format) {

        mMediaMuxerLock.lock();

        // Tracks are accepted only before start (or after stop) and never after release; -1
        // signals rejection.
        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return -1;
        }

        if(isStarted)
        {
            mMediaMuxerLock.unlock();
            return -1;
        }

        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/avc"))
        {
            // Adding video again keeps its index but overwrites the stored settings; adding audio
            // then video yields audio 0 and video 1.
            if(mVideoTrackIndex == -1)
            {
                mVideoTrackIndex = ++mTrackIndex;
            }

            //video
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            // getInteger throws NullPointerException for a missing key, so an absent frame rate
            // falls back to 25.
            try {
                mVideoFps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (java.lang.NullPointerException exception) {
                mVideoFps = 25;
            }
            // The video bitrate handed to native code is always 0, and so is the audio bitrate
            // below.
            mVideoBitrate = 0;
            // KEY_ROTATION is read only from API 21; older devices get 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mVideoRotation = format.getInteger(MediaFormat.KEY_ROTATION);
                }catch (java.lang.NullPointerException exception) {
                    mVideoRotation = 0;
                }
            }
            else
            {
                mVideoRotation = 0;
            }

            // For AVC, MediaCodec output formats carry SPS in csd-0 and PPS in csd-1; both reach
            // native code only at start.
            mSps = format.getByteBuffer("csd-0");
            mPps = format.getByteBuffer("csd-1");

            mMediaMuxerLock.unlock();
            return mVideoTrackIndex;
        }
        else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/mp4a-latm"))
        {
            if(mAudioTrackIndex == -1)
            {
                mAudioTrackIndex = ++mTrackIndex;
            }

            //audio
            mAudioSamplerate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mAudioChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            mAudioBitrate = 0;

            // KEY_PCM_ENCODING is read only from API 24: 8-bit maps to U8, float to FLT, and
            // 16-bit, other values, a missing key or older devices all give S16.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try {

                    int pcmEncode = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    if(pcmEncode == AudioFormat.ENCODING_PCM_8BIT)
                    {
                        mAudioSampleFormat = AV_SAMPLE_FMT_U8;
                    }
                    else if(pcmEncode == AudioFormat.ENCODING_PCM_16BIT)
                    {
                        mAudioSampleFormat = AV_SAMPLE_FMT_S16;
                    }
                    else if(pcmEncode == AudioFormat.ENCODING_PCM_FLOAT)
                    {
                        mAudioSampleFormat = AV_SAMPLE_FMT_FLT;
                    }
                    else
                    {
                        mAudioSampleFormat = AV_SAMPLE_FMT_S16;
                    }
                } catch (NullPointerException exception) {
                    mAudioSampleFormat = AV_SAMPLE_FMT_S16;
                }

            }
            else
            {
                mAudioSampleFormat = AV_SAMPLE_FMT_S16;
            }

            // For AAC, csd-0 holds the AudioSpecificConfig, sent once at start rather than per
            // packet.
            mAsc = format.getByteBuffer("csd-0");

            mMediaMuxerLock.unlock();
            return mAudioTrackIndex;
        }
        else
        {
            // Any other mime type adds no track and returns -1.
            mMediaMuxerLock.unlock();

            return -1;
        }
    }

    @Override
    public void start() {

        mMediaMuxerLock.lock();

        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        if(isStarted)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        // Whether each stream exists follows from whether addTrack assigned it an index.
        boolean hasVideo    = (mVideoTrackIndex != -1);
        boolean hasAudio    = (mAudioTrackIndex != -1);

        // A weak reference is passed so the native side's handle does not keep this muxer
        // reachable.
        Native_Start(mPublishUrl, mFormat, hasVideo, mVideoWidth, mVideoHeight, mVideoFps, mVideoRotation,
                mVideoBitrate, mSps.array(), mSps.array().length, mPps.array(), mPps.array().length, hasAudio,
                mAudioSamplerate, mAudioChannels, mAudioSampleFormat, mAudioBitrate, mAsc.array(), mAsc.array().length, new WeakReference<FFMediaMuxer>(FFMediaMuxer.this));

        // isConnected starts false, so every sample is dropped until the connected callback
        // arrives.
        isStarted   = true;
        isConnected = false;

        mMediaMuxerLock.unlock();
    }

    @Override
    public void stop() {

        mMediaMuxerLock.lock();

        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        if(!isStarted)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        // Clearing isStarted reopens addTrack and start, so the muxer can be restarted.
        Native_Stop();

        isStarted   = false;
        isConnected = false;

        mMediaMuxerLock.unlock();
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo info) {

        mMediaMuxerLock.lock();

        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        if(!isStarted)
        {
            Log.w(TAG, "FFMediaMuxer have not Started, So MediaSample May be droped");
            mMediaMuxerLock.unlock();
            return;
        }

        if(!isConnected)
        {
            Log.w(TAG, "FFMediaMuxer have not Connected, So MediaSample May be droped");
            mMediaMuxerLock.unlock();
            return;
        }

        //video
        if (trackIndex == mVideoTrackIndex) {
            ((Buffer) mSendByteBuffer).clear();
            // clear puts position at 0, so put copies the remaining bytes of byteBuf from index 0
            // and moves byteBuf's position to its limit; native code then reads info.size bytes,
            // so info.size must match those remaining bytes.
            mSendByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) mSendByteBuffer).rewind();
            mSendByteBuffer.put(byteBuf);

            // Microseconds become milliseconds by integer division: 1,234,567 µs gives 1234 ms,
            // and dts equals pts. BUFFER_FLAG_KEY_FRAME selects the key frame type; anything else
            // is sent as P/B.
            Native_WriteAVPacket(mSendByteBuffer.array(), mSendByteBuffer.arrayOffset(), info.size,
                    info.presentationTimeUs / 1000, info.presentationTimeUs / 1000, (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? VIDEO_PACKET_H264_KEY_FRAME : VIDEO_PACKET_H264_P_OR_B_FRAME);
        }
        //audio
        else if (trackIndex == mAudioTrackIndex)
        {
            ((Buffer) mSendByteBuffer).clear();
            mSendByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) mSendByteBuffer).rewind();
            mSendByteBuffer.put(byteBuf);

            // Audio samples are always sent as AAC body packets with dts equal to pts.
            Native_WriteAVPacket( mSendByteBuffer.array(), mSendByteBuffer.arrayOffset(), info.size, info.presentationTimeUs / 1000, info.presentationTimeUs / 1000, AUDIO_PACKET_AAC_BODY);
        }

        // A trackIndex that matches neither track writes nothing and returns silently.
        mMediaMuxerLock.unlock();
    }

    @Override
    public long getPublishDelayTimeMs() {

        long delay = 0;

        mMediaMuxerLock.lock();

        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return 0;
        }

        if(!isStarted)
        {
            mMediaMuxerLock.unlock();
            return 0;
        }

        if(!isConnected)
        {
            mMediaMuxerLock.unlock();
            return 0;
        }

        // The delay is queried only while connected; in every other state 0 is returned.
        delay = Native_GetPublishDelayTimeMs();

        mMediaMuxerLock.unlock();

        return delay;
    }

    @Override
    public void release() {

        mMediaMuxerLock.lock();

        if(isReleased)
        {
            mMediaMuxerLock.unlock();
            return;
        }

        // A still-running stream is stopped inline, exactly as stop would do.
        if(isStarted)
        {
            Native_Stop();

            isStarted   = false;
            isConnected = false;
        }

        //异步处理带有停止推流之后的一系列回调
        ffMediaMuxerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {

                ffMediaMuxerCallbackHandler.removeCallbacksAndMessages(null);

                mMediaMuxerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaMuxerCondition.signalAll();
                mMediaMuxerLock.unlock();
            }
        });

        try {

            // await releases the lock while waiting, which the runnable and callbacks 1, 3 and 5
            // need to acquire; the 1 s timeout only rechecks the flag. An interrupt ends the wait
            // early, and release continues anyway.
            while (!isFinishAllCallbacksAndMessages) {
                mMediaMuxerCondition.await(1000, TimeUnit.MILLISECONDS);
            }
        }catch (InterruptedException e){
            Log.e(TAG, e.getLocalizedMessage());
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely, from API 18, lets already-due messages finish; quit discards them.
            mHandlerThread.quitSafely();
        }
        else {
            mHandlerThread.quit();
        }

        // From here on, every public method except setMediaMuxerListener returns without doing
        // anything.
        isReleased = true;

        if(null != mSendByteBuffer){
            ((Buffer) mSendByteBuffer).clear();
            mSendByteBuffer = null;
        }

        mMediaMuxerLock.unlock();
    }

    /***************** end MediaMuxerInterface *********************/
}

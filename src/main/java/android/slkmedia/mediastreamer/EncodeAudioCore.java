/*
 * Captures microphone PCM with AudioRecord and feeds it directly into the MediaCodec held by an
 * AudioEncoderCore, draining encoded output after each buffer. initRecording must succeed first:
 * it fixes the frame size and creates the AudioRecord. startRecording then starts capture and a
 * worker thread that loops: dequeue an input slot, read 1024 frames into it, stamp a time, queue
 * it, drain. stopRecording signals and joins that thread, which stops the AudioRecord on its way
 * out. terminateRecording releases the AudioRecord so initRecording can run again.
 */
package android.slkmedia.mediastreamer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.slkmedia.mediastreamer.audiocapture.AudioProcesser;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EncodeAudioCore {
    private static final boolean DEBUG = false;
    private static final String TAG = "EncodeAudioCore";

    private AudioProcesser audioProcesser = null;
    private AudioRecord audioRecord = null;
    private AudioRecordThread audioThread = null;

    private AudioEncoderCore mAudioEncoderCore = null;

    private int mBytesPerFrame = 0;
    private int mSampleRate = 0;    //采样率
    private int mChannels = 0;      //通道数

    private boolean isRecording = false;

    /**
     * Each enable call takes effect only when audioProcesser is set; otherwise it logs and returns
     * false, and the results are ignored here. The encoder's MediaCodec must be started before the
     * recording thread runs, because that thread dequeues input buffers from it.
     */
    public EncodeAudioCore(AudioEncoderCore encoder)
    {
        enableBuiltInAEC(true);
        enableBuiltInNS(true);
        enableBuiltInAGC(true);

        mAudioEncoderCore = encoder;
    }

    /**
     * Returns false without side effects when no audioProcesser exists; otherwise returns what
     * setAEC reports. The NS and AGC variants below follow the same pattern.
     */
    private boolean enableBuiltInAEC(boolean enable) {
        Log.d(TAG, "enableBuiltInAEC(" + enable + ')');
        if (audioProcesser == null) {
            Log.e(TAG, "Built-in AEC is not supported on this platform");
            return false;
        }
        return audioProcesser.setAEC(enable);
    }

    private boolean enableBuiltInNS(boolean enable) {
        Log.d(TAG, "enableBuiltInNS(" + enable + ')');
        if (audioProcesser == null) {
            Log.e(TAG, "Built-in NS is not supported on this platform");
            return false;
        }
        return audioProcesser.setNS(enable);
    }

    private boolean enableBuiltInAGC(boolean enable) {
        Log.d(TAG, "enableBuiltInAGC(" + enable + ')');
        if (audioProcesser == null) {
            Log.e(TAG, "Built-in AGC is not supported on this platform");
            return false;
        }
        return audioProcesser.setAGC(enable);
    }

    /**
     * 初始化音频录制
     * @param sampleRate 采样率 如：44100
     * @param channels 通道数 如：1 2
     * @return 每次读取的音频采样帧数 失败返回-1
     */
    public int initRecording(int sampleRate, int channels) {
        Log.d(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channels + ")");
        // Only terminateRecording nulls audioRecord; stopRecording does not, so stop/start cycles
        // reuse the same instance, while a repeated initRecording is refused.
        if (audioRecord != null) {
            Log.e(TAG, "InitRecording() called twice without StopRecording()");
            return -1;
        }

        mSampleRate = sampleRate;
        mChannels = channels;
        // 16-bit samples take 2 bytes per channel, so a frame is 2 bytes for mono and 4 for
        // stereo.
        mBytesPerFrame = channels * (BITS_PER_SAMPLE / 8);

        // Any channel count other than 1 is configured as stereo.
        final int channel = channelCountToConfiguration(channels);
        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return -1;
        }
        Log.d(TAG, "AudioRecord.getMinBufferSize: " + minBufferSize);

        // Use a buffer size larger than the minimum required when creating the
        // AudioRecord instance.
        int bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, mBytesPerFrame * FRAMES_PER_BUFFER);
        // The size is the larger of four minimum buffers and one full read: stereo with a
        // 3584-byte minimum gives max(14336, 4*1024=4096) = 14336, so the buffer always holds at
        // least one 1024-frame read.
        Log.d(TAG, "bufferSizeInBytes: " + bufferSizeInBytes);

        try {
            // Bad parameters show up either as an IllegalArgumentException here or as an
            // uninitialized state below; both paths release, leave audioRecord null and return -1.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate,
                    channel,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
            releaseAudioResources();
            return -1;
        }

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Failed to create a new AudioRecord instance");
            releaseAudioResources();
            return -1;
        }

        if (audioProcesser != null) {
            // The processor binds to this recording's session id, so it can only be attached after
            // construction.
            audioProcesser.enable(audioRecord.getAudioSessionId());
        }
        logMainParameters();
        logMainParametersExtended();

        // The caller gets frames per read, not bytes; bytes per read are this times channels*2.
        return FRAMES_PER_BUFFER;
    }

    public boolean startRecording() {
        // A repeated start is a no-op that reports success.
        if(isRecording)
            return true;

        Log.d(TAG, "startRecording");
        // Without a successful initRecording this throws AssertionError instead of returning
        // false.
        assertTrue(audioRecord != null);
        assertTrue(audioThread == null);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "AudioRecord.startRecording failed: " + e.getMessage());
            return false;
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Log.e(TAG, "AudioRecord.startRecording failed");
            return false;
        }
        // The thread is created only after the recording state is confirmed, because run asserts
        // that state on entry.
        audioThread = new AudioRecordThread("AudioRecordJavaThread");
        audioThread.start();

        isRecording = true;
        return true;
    }

    public boolean stopRecording() {
        if(!isRecording)
            return true;

        Log.d(TAG, "stopRecording");
        assertTrue(audioThread != null);
        // Only a flag is cleared; the loop sees it after any blocking dequeue or read returns. The
        // join waits at most 2000 ms, and on timeout the reference is dropped even though the old
        // thread may still be running.
        audioThread.stopThread();
        if (!joinUninterruptibly(audioThread, AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS)) {
            Log.e(TAG, "Join of AudioRecordJavaThread timed out");
        }
        audioThread = null;

        isRecording = false;
        return true;
    }

    public void terminateRecording() {
        if (audioProcesser != null) {
            audioProcesser.release();
        }
        releaseAudioResources();
    }


    /**
     * Waits up to timeoutMs in total for the thread to end, treating interrupts as a reason to
     * keep waiting rather than to give up.
     */
    private static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        final long startTimeMs = SystemClock.elapsedRealtime();
        long timeRemainingMs = timeoutMs;
        boolean wasInterrupted = false;
        while (timeRemainingMs > 0) {
            try {
                thread.join(timeRemainingMs);
                break;
            } catch (InterruptedException e) {
                // Remember the interruption and keep waiting for the remaining time.
                wasInterrupted = true;
                // Example: with a 2000 ms timeout and an interrupt 500 ms in, the next join waits
                // 1500 ms; once the remainder reaches 0 or below the loop ends.
                final long elapsedTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
                timeRemainingMs = timeoutMs - elapsedTimeMs;
            }
        }
        // Pass interruption information along.
        if (wasInterrupted) {
            // The swallowed interrupt is restored so the caller can still observe it.
            Thread.currentThread().interrupt();
        }
        // True only if the thread has finished; false after a timeout.
        return !thread.isAlive();
    }

    private void logMainParameters() {
        Log.d(TAG, "AudioRecord: "
                + "session ID: " + audioRecord.getAudioSessionId() + ", "
                + "channels: " + audioRecord.getChannelCount() + ", "
                + "sample rate: " + audioRecord.getSampleRate());
    }

    private void logMainParametersExtended() {
        // getBufferSizeInFrames exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "AudioRecord: "
                    // The frame count of the native AudioRecord buffer.
                    + "buffer size in frames: " + audioRecord.getBufferSizeInFrames());
        }
    }

    // Throws an AssertionError if the given condition is false.
    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    private int channelCountToConfiguration(int channels) {
        return (channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
    }

    /**
     * Nulling the field after release lets initRecording create a fresh instance.
     */
    private void releaseAudioResources() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 2000;

    private static final int BUFFER_SIZE_FACTOR = 4;

    private static final int BITS_PER_SAMPLE = 16;

    // Requested size of each recorded buffer provided to the client.
    private static final int FRAMES_PER_BUFFER = 1024;

    private class AudioRecordThread extends Thread {
        /**
         * volatile so the write from stopThread, made on another thread, is seen by the loop.
         */
        private volatile boolean keepAlive = true;

        public AudioRecordThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            assertTrue(audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);

            // Duration of one 1024-frame buffer in microseconds, computed in int arithmetic: at
            // 44100 Hz it is 1,024,000,000 / 44100 = 23219 µs.
            final long delayMicroseconds = 1024 * 1000 * 1000 / mSampleRate;
            final long startNanoseconds = System.nanoTime();

            while (keepAlive) {
                // 获取音频编码器输入buffers
                ByteBuffer[] inputBuffers = mAudioEncoderCore.getMediaCodec().getInputBuffers();

                // 请求输入buffer的index, 获取到可写buffer索引
                // 参数为超时时间，-1表示一直等待
                int inputBufferIndex = mAudioEncoderCore.getMediaCodec().dequeueInputBuffer(-1);
                // A negative index means no free slot; draining output lets the codec free one
                // before retrying.
                if (inputBufferIndex < 0) {
                    // 未获取到输入buffer，取出编码器中的数据后再继续
                    mAudioEncoderCore.drainEncoder(false);
                    continue;
                }

                // 根据dequeueInputBuffer获取到的索引获取需要使用的输入字节缓存
                ByteBuffer byteBuffer = inputBuffers[inputBufferIndex];

                // 清空buffer
                ((Buffer) byteBuffer).clear();
                // clear sets position 0, so read writes from the start, matching the offset 0
                // passed to queueInputBuffer.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) byteBuffer).rewind();

                // 读取一帧采样数据并且写入输入缓存，记录读取字节数
                int readSize = audioRecord.read(byteBuffer, FRAMES_PER_BUFFER * mBytesPerFrame);

                // Only complete reads are queued, e.g. 1024*4 = 4096 bytes for stereo; shorter
                // counts are logged, and only the error codes below end the loop.
                if (readSize == FRAMES_PER_BUFFER * mBytesPerFrame) {
                    // 推送一帧采样数据到输入缓存
                    long pts = (System.nanoTime() - startNanoseconds) / 1000 - delayMicroseconds;
                    if(pts < 0)
                        pts = 0;

                    mAudioEncoderCore.getMediaCodec().queueInputBuffer(
                            inputBufferIndex,       // 输入缓冲区的索引
                            0,                      // 数据开始的偏移量
                            readSize,               // 读取字节数
                            pts,                    // 显示时间戳（微秒）
                            0);

                    // Draining after every queued buffer keeps encoded output moving while capture
                    // continues.
                    mAudioEncoderCore.drainEncoder(false);
                }else{
                    Log.e(TAG, "AudioRecord.read failed: " + readSize);
                    if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == AudioRecord.ERROR_BAD_VALUE || readSize == AudioRecord.ERROR){
                        keepAlive = false;
                    }
                }
            }

            try {
                if (audioRecord != null) {
                    // The AudioRecord is stopped on this thread after the loop, so stopRecording
                    // only has to clear the flag and join.
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.stop failed: " + e.getMessage());
            }
        }

        public void stopThread() {
            Log.d(TAG, "stopThread");
            keepAlive = false;
        }
    }
}

/*
 * Exposes audio-mix-lib as static native methods that take no Java-side handle, so any mixer state
 * lives in native code. The library loads when the class initializes. An init variant sets the mix
 * rate, session id, channel layouts and volumes. The setters change volumes, pitch, reverb,
 * equalizer and user-defined effects. process and process1 mix short or byte buffers, and unInit
 * is the matching teardown.
 */
package com.app.audio;

public class IAudioMixer {
    static {
        System.loadLibrary("audio-mix-lib");
    }

    public static native void init(int mixSampleRate, int audioSessionID, int mixChannelLayout, int encodeChannelLayout,
                                   int mMicVolume, int mAccompanyVolume);

    /**
     * Takes the same arguments as init except the accompaniment volume.
     */
    public static native void init1(int mixSampleRate, int audioSessionID, int mixChannelLayout, int encodeChannelLayout,
                                    int mMicVolume);

    public static native void setBgmVolume(int accompanyVolume);

    public static native void setMicVolume(int mMicVolume);

    public static native void setAccomVolume(int mMicVolume);

    public static native void enableSoundTouch(boolean b);

    public static native void setSoundTouch(int mpitch);

    public static native void setReverbEffect(int mReverb);

    public static native void enableAudioEffect(boolean enable);

    public static native void setEqualizerEffect(int equalizerType);

    public static native void setUserDefinedEffect(int userDefinedType);

    public static native void unInit();

    public static native double getAverageData(short[] review, int volNotifyCount);

    /**
     * A final parameter only stops reassignment in Java, so native code can still write into the
     * contents of outSamples and the other arrays.
     */
    public static native void process(final short[] insamples_buff, short[] insamplesAux_buff, final short[] carrySamples, short[] sndReviewVolSampleNum, final short[] outSamples);

    public static native void process1(byte[] insamples_buff, byte[] insamplesAux_buff, byte[] mixSamplsBuffer);
}

package com.app.audio;

/**
 * Wraps a native resampler from audio-resample-lib. create returns a wrapper with no handle, and
 * initialize must run before anything else to obtain one. process then passes the input bytes to
 * native code and returns the array it produces.
 */
public class IAudioResample {
    public static final int BUFFER_SIZE = 4096;

    private long nativeHandle;

    static {
        System.loadLibrary("audio-resample-lib");
    }

    public static IAudioResample create(){
        return new IAudioResample();
    }

    public void initialize(int sampleRate, int originalChannel,int targetChannle) {
        nativeHandle = native_init(sampleRate, originalChannel,targetChannle);
    }

    public void release() {
        if (nativeHandle != 0L){
            native_unInit(nativeHandle);
        }
    }

    /**
     * Returns null before initialize, or if native init returned 0, so callers must check for
     * null.
     */
    public byte[] process(byte[] input) {
        if(nativeHandle != 0L) {
            byte[] output = native_process(nativeHandle,input);
            return output;
        }
        return null;
    }

    private static native long native_init(int sampleRate,int originalChannel,int targetChannle);
    private static native void native_unInit(long handle);
    private static native byte[] native_process(long handle, byte[] input);
}

/*
 * Wraps one native noise-suppression instance from audio-mix-lib. create asks native init for a
 * handle for the given sample rate and channel counts, and each later call passes that handle back
 * to native code. Every public method does nothing while the handle is 0.
 */
package com.app.audio;

import java.nio.ByteBuffer;

public class AudioNoiseSuppression {

	static {
		System.loadLibrary("audio-mix-lib");
	}

	/**
	 * Stays 0 unless native init returns a non-zero handle in the constructor; the zero checks
	 * below rely on this.
	 */
	private long nativeHandle = 0L;

	public static AudioNoiseSuppression create(int sampleRate, int originalChannels, int targetChannels) {
		return new AudioNoiseSuppression(sampleRate, originalChannels, targetChannels);
	}

	private AudioNoiseSuppression(int sampleRate, int originalChannels, int targetChannels) {
		nativeHandle = init(sampleRate, originalChannels, targetChannels);
	}

	public void release() {
		if (nativeHandle != 0L) {
			unInit(nativeHandle);
		}
	}

	public void setNoiseSuppressionEnabled(boolean enable) {
		if (nativeHandle != 0L) {
			enableNoiseSuppression(nativeHandle, enable);
		}
	}

	/**
	 * The ByteBuffer goes straight to native code, and nothing is returned to Java.
	 */
	public void suppressNoise(ByteBuffer BGMBuffer) {
		if (nativeHandle != 0L) {
			noiseSuppression(nativeHandle,BGMBuffer);
		}
	}

	private static native long init(int sampleRate, int originalChannels, int targetChannels);

	private static native void unInit(long nativeHandle);

	private static native void enableNoiseSuppression(long nativeHandle, boolean enable);

	private static native void noiseSuppression(long nativeHandle, ByteBuffer pBgmAudioFrame);

}

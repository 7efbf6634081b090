package android.slkmedia.mediaplayer.gpuimage;

/** How the texture is turned or mirrored on the way to the output. */
public enum GPUImageRotationMode {
    kGPUImageNoRotation, kGPUImageRotateLeft, kGPUImageRotateRight, kGPUImageFlipVertical,
    kGPUImageFlipHorizontal, kGPUImageRotateRightFlipVertical, kGPUImageRotateRightFlipHorizontal, kGPUImageRotate180
}

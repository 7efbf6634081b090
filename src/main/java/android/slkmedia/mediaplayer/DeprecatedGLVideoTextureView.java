/*
 * A TextureView that plays video through a MediaPlayer which decodes into an external OES texture,
 * then draws each frame through a GPU filter onto the view's own surface on a dedicated render
 * thread. Surface callbacks, public setters and the decoder's frame callback change shared fields
 * under one lock and signal a condition. The render thread wakes on each signal, builds EGL and
 * the input texture on demand, applies any pending filter switch, draws and swaps, then waits
 * again. When the output surface goes away it tears all GL state down; when the stop flag is set
 * it tears down and exits.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.slkmedia.mediaplayer.egl.EGL;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAmaroFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAntiqueFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBeautyFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBlackCatFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrannanFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrooklynFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCoolFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCrayonFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageInputFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageN1977Filter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRGBFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSketchFilter;
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.gpuimage.TextureRotationUtil;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeprecatedGLVideoTextureView extends TextureView {

	/**
	 * Every constructor does the same three steps: buffers and default filters, then the render
	 * thread, which blocks on the condition until a surface arrives, then the surface listener.
	 */
	public DeprecatedGLVideoTextureView(Context context) {
		super(context);
		initGPUImageParam();
		createRenderThread();
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGPUImageParam();
		createRenderThread();
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initGPUImageParam();
		createRenderThread();
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initGPUImageParam();
		createRenderThread();
		setSurfaceTextureListener(mSurfaceTextureListener);
	}
	
	/**
	 * The fields the render thread reads (surface, sizes, filter request, scaling and rotation
	 * mode, video size, player) are written under mLock, and mCondition is how other threads wake
	 * the render thread.
	 */
	private Lock mLock = null;
	private Condition mCondition = null;
	private Thread mRenderThread = null;	
	/**
	 * Once set, the render thread releases its GL state and leaves its loop; nothing clears it
	 * again.
	 */
	private boolean isBreakRenderThread = false;
	
	/**
	 * Created by the render thread only once an output surface exists, and terminated when that
	 * surface is destroyed or the thread stops; no other thread touches it.
	 */
	private EGL mEGL = null;
	
		
	private void createRenderThread(){
		mLock = new ReentrantLock();
		mCondition = mLock.newCondition();
        mRenderThread = new Thread(mRenderRunnable);
        mRenderThread.start();
	}
	
	/**
	 * The flag is set and signalled under the lock, but the lock is dropped before join, because
	 * the render thread must reacquire it on waking from await and would otherwise never finish.
	 */
	private void deleteRenderThread(){
		mLock.lock();
		isBreakRenderThread = true;
		mCondition.signal();
		mLock.unlock();
		try {
			mRenderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Finish deleteRenderThread");
	}
	
	/**
	 * The render thread holds mLock for the whole draw and releases it only inside await, so this
	 * call blocks until the thread is waiting and the signal is not lost; a signal landing between
	 * two loop passes is not needed, since each pass draws anyway.
	 */
	private void requestRender(){
		mLock.lock();
		mCondition.signal();
		mLock.unlock();
	}	
	
	/**
	 * Value 1 selects aspect-fit in onDrawFrame and any other value aspect-fill; it takes effect
	 * on the next drawn frame.
	 */
	private void requestScalingMode(int scalingMode){
		mLock.lock();
		mVideoScalingMode = scalingMode;
		mCondition.signal();
		mLock.unlock();
	}
	
	/**
	 * Maps 1 to right, 2 to left, 3 to 180 degrees and anything else to no rotation; the rotation
	 * is applied later through texture coordinates and viewport sizing.
	 */
	private void requestRotationMode(int rotationMode){
		mLock.lock();
		if(rotationMode == 1){
			rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
		}else if(rotationMode == 2){
			rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
		}else if(rotationMode == 3){
			rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
		}else{
			rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
		} 
		mCondition.signal();
		mLock.unlock();
	}
	
	/**
	 * Only records the request, so the old filter is destroyed and the new one built on the render
	 * thread, where the EGL context is current. A second call before the next frame replaces the
	 * first. dir must be non-null, as new String(null) throws.
	 */
	private void requestFilter(int filterType, String dir){
		mLock.lock();
		mFilterType = filterType;
		mFilterDir = new String(dir);
		isSwitchFilter = true;
		mCondition.signal();
		mLock.unlock();
	}	
	
    /**
     * Stops and joins the render thread before normal finalization.
     */
    @Override
    protected void finalize() throws Throwable {  
    	try{
    		deleteRenderThread();
    	}finally{  
            super.finalize();  
        }  
    }	
    
	/**
	 * Each pass holds mLock from its start until await, so shared fields cannot change mid-frame.
	 */
	private Runnable mRenderRunnable = new Runnable(){
		@Override
		public void run() {
			
			
			while (true) {
				
				mLock.lock();
				
				// The lock is released before teardown because nothing else is waited on after
				// this point.
				if(isBreakRenderThread){
					mLock.unlock();
					if(isGPUImageWorkerOpened){
						closeGPUImageWorker();
						isGPUImageWorkerOpened = false;
						Log.d(TAG, "closeGPUImageWorker");
					}					
					if(mEGL != null){
						mEGL.Egl_Terminate();
						mEGL = null;
						Log.d(TAG, "Egl_Terminate");
					}
					break;
				}
				
                // With no output surface, the worker is closed before EGL is terminated, since
                // deleting its texture and filters needs the context still current.
                if (mOutputSurfaceTexture == null) {
                	
					if(isGPUImageWorkerOpened){
						closeGPUImageWorker();
						isGPUImageWorkerOpened = false;
						Log.d(TAG, "closeGPUImageWorker");
					}					
					if(mEGL != null){
						mEGL.Egl_Terminate();
						mEGL = null;
						Log.d(TAG, "Egl_Terminate");
					}  
					
                    try {
						mCondition.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mLock.unlock();
					continue;
                }
                				
				// EGL is bound to the surface present at creation; a size change alone does not
				// rebuild it, only the viewport maths uses the new size.
				if(mEGL == null){
					mEGL = new EGL();
					mEGL.Egl_Initialize(mOutputSurfaceTexture);
					Log.d(TAG, "Egl_Initialize");
				}
				
				// Opened after EGL so the input texture and filter programs are created in that
				// context.
				if(isGPUImageWorkerOpened == false){
					openGPUImageWorker();
					isGPUImageWorkerOpened = true;
					Log.d(TAG, "openGPUImageWorker");
				}				
				
				// The flag is cleared before switching, so one request leads to exactly one
				// rebuild.
				if(isSwitchFilter){
					isSwitchFilter = false;
					switchFilter(mFilterType, mFilterDir);
					Log.d(TAG, "Switch Filter");
				}
				
				onDrawFrame();
				if(mEGL != null){
					mEGL.Egl_SwapBuffers();
				}

				// await releases mLock while sleeping and takes it back on waking.
				try {
					mCondition.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mLock.unlock();
			}
		}
	};
	
	/**
	 * Written by the TextureView callbacks and read by the render thread, always under mLock.
	 */
	private int mSurfaceWidth = 0;	
	private int mSurfaceHeight = 0;
	private SurfaceTexture mOutputSurfaceTexture = null;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        	// Storing the surface and signalling is what moves the render thread out of its idle
        	// wait and into EGL setup.
        	mLock.lock();
        	mOutputSurfaceTexture = surface;
        	mSurfaceWidth = w;
        	mSurfaceHeight = h;
        	mCondition.signal();
        	mLock.unlock();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        	mLock.lock();
        	mSurfaceWidth = w;
        	mSurfaceHeight = h;
        	mCondition.signal();
        	mLock.unlock();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        	// Clearing the surface makes the next render pass close the worker and terminate EGL;
        	// returning true lets the TextureView release the SurfaceTexture itself.
        	mLock.lock();
        	mSurfaceWidth = 0;
        	mSurfaceHeight = 0;
        	mOutputSurfaceTexture = null;
        	mCondition.signal();
        	mLock.unlock();
        	return true;
        }

        // Left empty: drawing is driven by decoded input frames, not by updates of the output
        // surface.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };	
	
	private static final String TAG = "DeprecatedGLVideoTextureView";
	
	/**
	 * Static, so it is shared by all instances and passed to each MediaPlayer created afterwards.
	 */
	private static String externalLibraryDirectory = null;
	private static OnNativeCrashListener mNativeCrashListener = null;
	
	/**
	 * mInputFilter draws the external texture into a texture whose id it returns; mWorkFilter then
	 * draws that texture to the screen with the chosen effect.
	 */
	private GPUImageInputFilter mInputFilter = null;
	private GPUImageFilter mWorkFilter = null;
	private GPUImageRotationMode rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
	
	/**
	 * Direct buffers in native byte order, as GL reads them from native memory.
	 */
	private FloatBuffer mGLCubeBuffer;
	private FloatBuffer mGLTextureBuffer;
	/**
	 * Four (s, t) pairs, recomputed every frame from rotation and crop, then copied into
	 * mGLTextureBuffer.
	 */
	private float[] rotatedTex;
	
	/**
	 * -1 means no input texture exists; the three input fields are created and released together.
	 */
	private int mInputTextureId = -1;
	private SurfaceTexture mInputSurfaceTexture = null;
	private Surface mInputSurface = null;
	
	private int mFilterType = 0;
	private String mFilterDir = null;
	private boolean isSwitchFilter = false;
	
	/**
	 * Stay 0 until the player reports a size; onDrawFrame draws nothing while either is 0.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mVideoScalingMode = 1;	
	
	private boolean isGPUImageWorkerOpened = false;
	/**
	 * Start at -1 so the first frame always differs and the filter gets an output size.
	 */
	private int outputWidth = -1;
	private int outputHeight = -1;
	/**
	 * Set on worker open and filter switch so a freshly initialised filter receives the output
	 * size even if it did not change.
	 */
	private boolean isOutputSizeUpdated = false;
	private MediaPlayer mMediaPlayer = null;
	private VideoViewListener mVideoViewListener = null;
	
	/**
	 * Each float takes 4 bytes, hence the length times 4 on allocation.
	 */
	private void initGPUImageParam(){
		mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
			.order(ByteOrder.nativeOrder())
			.asFloatBuffer();
		mGLCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
		
		rotatedTex = new float[8];
		TextureRotationUtil.calculateCropTextureCoordinates(GPUImageRotationMode.kGPUImageNoRotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
		
		mGLTextureBuffer = ByteBuffer.allocateDirect(rotatedTex.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		mGLTextureBuffer.put(rotatedTex).position(0);		
		
		mInputFilter = new GPUImageInputFilter();
		mWorkFilter = new GPUImageRGBFilter();
	}
	
	/**
	 * Called when the decoder has written a new frame into the input SurfaceTexture; waking the
	 * render thread makes it latch and draw that frame.
	 */
	private SurfaceTexture.OnFrameAvailableListener mOnVideoFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
		
		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			requestRender();
		}
	};
	
	
	/**
	 * The input texture is made only if none exists; the player gets the new Surface if it already
	 * exists, and initialize hands it over otherwise.
	 */
	private void openGPUImageWorker(){
	
		if(mInputTextureId == -1){
			mInputTextureId = OpenGLUtils.getExternalOESTextureID();
			mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
			mInputSurfaceTexture.setOnFrameAvailableListener(mOnVideoFrameAvailableListener);
			mInputSurface = new Surface(mInputSurfaceTexture);
		}
		
		mInputFilter.init();
		mWorkFilter.init();
		
		isOutputSizeUpdated = true;
        
        if(mMediaPlayer != null){
        	mMediaPlayer.setSurface(mInputSurface);
        }
        
	}
	
	/**
	 * The player is detached first so the decoder stops writing into a Surface that is about to be
	 * released.
	 */
	private void closeGPUImageWorker(){

		if(mMediaPlayer != null){
			mMediaPlayer.setSurface(null);
		}
		
		if(mInputTextureId != -1){
			int[] textures = new int[1];
			textures[0] = mInputTextureId;
			GLES20.glDeleteTextures(1, textures, 0);
			mInputTextureId = -1;
		}
		if(mInputSurfaceTexture != null){
			mInputSurfaceTexture.release();
			mInputSurfaceTexture = null;
		}
		if(mInputSurface != null){
			mInputSurface.release();
			mInputSurface = null;
		}				
		
		mInputFilter.destroy();
		mWorkFilter.destroy();
		isOutputSizeUpdated = false;

	}
	
	/**
	 * The clear runs before the guards, so a frame with no video yet still shows a transparent
	 * black surface instead of stale content.
	 */
	private void onDrawFrame(){
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		if(mInputTextureId == -1){
			return;
		}
		if(mInputSurfaceTexture == null || mInputSurface == null){
			return;
		}
		if(mInputFilter == null){
			return;
		}

		if(mVideoWidth <= 0 || mVideoHeight <= 0){
			return;
		}
		
		// Latches the newest decoded frame into the OES texture; this needs the EGL context
		// current, which holds on the render thread.
		mInputSurfaceTexture.updateTexImage();
		
		// The SurfaceTexture's transform matrix corrects orientation and cropping of the decoded
		// buffer inside the input filter.
		float[] transform = new float[16];
		mInputSurfaceTexture.getTransformMatrix(transform);
		mInputFilter.setTextureTransformMatrix(transform);
		
		int textureId = mInputFilter.onDrawToTexture(mInputTextureId, mVideoWidth, mVideoHeight);
		
		// -1 from the input filter means it produced no texture, so nothing is drawn.
		if(textureId == -1){
			return;
		}
		
		if(mVideoScalingMode == 1){
			ScaleAspectFit(this.rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight);
		}else{
			ScaleAspectFill(this.rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight);
		}
		
		mWorkFilter.onDrawFrame(textureId, mGLCubeBuffer, mGLTextureBuffer);
		
	}
	
	/**
	 * Types 0 to 10 pick an effect and any other type falls back to the RGB filter; dir is passed
	 * only to the filters that take it.
	 */
	private void switchFilter(int type, String dir){
		
		if(mWorkFilter != null){
			mWorkFilter.destroy();
			mWorkFilter = null;
		}
		
		
		switch(type){
		case 0:
			mWorkFilter = new GPUImageRGBFilter();
			mWorkFilter.init();
			break;
		case 1:
			mWorkFilter = new GPUImageSketchFilter();
			mWorkFilter.init();
			break;
		case 2:
			mWorkFilter = new GPUImageAmaroFilter(dir);
			mWorkFilter.init();
			break;
		case 3:
			mWorkFilter = new GPUImageAntiqueFilter();
			mWorkFilter.init();
			break;
		case 4:
			mWorkFilter = new GPUImageBlackCatFilter();
			mWorkFilter.init();
			break;
		case 5:
			mWorkFilter = new GPUImageBeautyFilter();
			mWorkFilter.init();
			break;
		case 6:
			mWorkFilter = new GPUImageBrannanFilter(dir);
			mWorkFilter.init();
			break;
		case 7:
			mWorkFilter = new GPUImageN1977Filter(dir);
			mWorkFilter.init();
			break;
		case 8:
			mWorkFilter = new GPUImageBrooklynFilter(dir);
			mWorkFilter.init();
			break;
		case 9:
			mWorkFilter = new GPUImageCoolFilter();
			mWorkFilter.init();
			break;
		case 10:
			mWorkFilter = new GPUImageCrayonFilter();
			mWorkFilter.init();
			break;
		default:
			mWorkFilter = new GPUImageRGBFilter();
			mWorkFilter.init();
			break;
		
		}
		
		// Forces the new filter to receive the output size on the next frame.
		isOutputSizeUpdated = true;
		
	}	
	
	/**
	 * Letterboxes the frame inside the surface. Example: surface 1080x1920, frame 1920x1080, no
	 * rotation: 1080*1080 is not greater than 1920*1920, so the viewport is 1080 wide,
	 * 1080*1080/1920 = 607 high, at y = 1313/2 = 656.
	 */
	private void ScaleAspectFit(GPUImageRotationMode rotation, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight){

		int viewportWidth = 0;
		int viewportHeight = 0;
		int viewportX = 0;
		int viewportY = 0;
		
		int currentFrameWidth = frameWidth;
		int currentFrameHeight = frameHeight;
		
		// These rotations turn the frame by 90 degrees, so its width and height swap before
		// fitting.
		if(rotation == GPUImageRotationMode.kGPUImageRotateLeft || rotation == GPUImageRotationMode.kGPUImageRotateRight
				|| rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal){
			currentFrameWidth = frameHeight;
			currentFrameHeight = frameWidth;
		}
		
		if((surfaceWidth * currentFrameHeight) > (currentFrameWidth * surfaceHeight)){
			viewportWidth = currentFrameWidth * surfaceHeight / currentFrameHeight;
			viewportHeight = surfaceHeight;
			viewportX = -1 * (viewportWidth - surfaceWidth) / 2;
			viewportY = 0;
		}else{
			viewportWidth = surfaceWidth;
			viewportHeight = surfaceWidth * currentFrameHeight / currentFrameWidth;
			viewportX = 0;
			viewportY = -1 * (viewportHeight - surfaceHeight) / 2;
		}

		// The filter's output size is the rotated frame size, not the viewport.
		if(outputWidth != currentFrameWidth || outputHeight != currentFrameHeight){
			outputWidth = currentFrameWidth;
			outputHeight = currentFrameHeight;
			isOutputSizeUpdated = true;
		}
		if(isOutputSizeUpdated){
			isOutputSizeUpdated = false;
			mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
		}		
		
		// glClear ignores the viewport, so clearing here covers the whole surface, including the
		// bars beside the fitted image.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);		
		GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		
		TextureRotationUtil.calculateCropTextureCoordinates(rotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
		mGLTextureBuffer.put(rotatedTex).position(0);	
		
	}
	
	/**
	 * Fills the whole surface and crops the frame centre.
	 */
	private void ScaleAspectFill(GPUImageRotationMode rotation, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight){
		
		int currentFrameWidth = frameWidth;
		int currentFrameHeight = frameHeight;
		
		if(rotation == GPUImageRotationMode.kGPUImageRotateLeft || rotation == GPUImageRotationMode.kGPUImageRotateRight
				|| rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal){
			currentFrameWidth = frameHeight;
			currentFrameHeight = frameWidth;			
		}
		
		// size of the frame part that is shown on the surface
		int cropWidth = currentFrameWidth;
		int cropHeight = currentFrameHeight;
		int cropX = 0;
		int cropY = 0;
		
		// Example: surface 1080x1920, frame 1920x1080: 1920*1920 exceeds 1080*1080, so cropWidth =
		// 1080*1080/1920 = 607 and cropX = (1920 - 607)/2 = 656. If both ratios are equal, nothing
		// is cropped.
		if((currentFrameWidth * surfaceHeight) > (surfaceWidth * currentFrameHeight)){
			cropWidth = surfaceWidth * currentFrameHeight / surfaceHeight;
			cropX = (currentFrameWidth - cropWidth) / 2;
		}else if((currentFrameWidth * surfaceHeight) < (surfaceWidth * currentFrameHeight)){
			cropHeight = currentFrameWidth * surfaceHeight / surfaceWidth;
			cropY = (currentFrameHeight - cropHeight) / 2;
		}
		
		// The fraction cut from each side; 656/1920 gives about 0.342, so texture coordinates run
		// from 0.342 to 0.658.
		float scaleX = (float) cropX / currentFrameWidth;
		float scaleY = (float) cropY / currentFrameHeight;
		
		// Here the filter's output size is the cropped region, not the full frame.
		if(outputWidth != cropWidth || outputHeight != cropHeight){
			outputWidth = cropWidth;
			outputHeight = cropHeight;
			isOutputSizeUpdated = true;
		}
		if(isOutputSizeUpdated){
			isOutputSizeUpdated = false;
			mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
		}		
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);		
		GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
		
		// The crop is done through texture coordinates while the viewport covers the whole
		// surface.
		TextureRotationUtil.calculateCropTextureCoordinates(rotation, scaleX, scaleY, 1.0f - scaleX, 1.0f - scaleY, rotatedTex);
		mGLTextureBuffer.put(rotatedTex).position(0);	
		
	}
	
	/**
	 * Ignores null or empty values and only affects players created afterwards.
	 */
	public static void setExternalLibraryDirectory(String dir){
		if(dir == null || dir.isEmpty()){
			return;
		}
		if(externalLibraryDirectory != null && externalLibraryDirectory.equals(dir)){
			return;
		}
		externalLibraryDirectory = new String(dir);
	}
	
	public static void setOnNativeCrashListener(OnNativeCrashListener listener){
		mNativeCrashListener = listener;
	}	
	
	/**
	 * The player is created and given mInputSurface under mLock, because the render thread reads
	 * mMediaPlayer when opening or closing the worker. If no surface exists yet, mInputSurface is
	 * null and openGPUImageWorker attaches it later.
	 */
	public void initialize(){
		MediaPlayer.MediaPlayerOptions opt = new MediaPlayer.MediaPlayerOptions();
		opt.mediaPlayerMode = 1;
		opt.recordMode = 0;
		opt.videoDecodeMode = 2;
		
		mLock.lock();
		mMediaPlayer = new MediaPlayer(opt, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
		mMediaPlayer.setSurface(mInputSurface);
		mLock.unlock();
		
		mMediaPlayer.setScreenOnWhilePlaying(true);
		
		mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
		mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
		mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
		mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
		mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
		mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);		
		
	}
	
	/**
	 * Same as the other initialize, but it sets videoDecodeMode on the caller's own options
	 * object.
	 */
	public void initialize(MediaPlayer.MediaPlayerOptions options){
		MediaPlayer.MediaPlayerOptions opt = options;
		opt.videoDecodeMode = 2;
		
		mLock.lock();
		mMediaPlayer = new MediaPlayer(opt, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
		mMediaPlayer.setSurface(mInputSurface);
		mLock.unlock();
		
		mMediaPlayer.setScreenOnWhilePlaying(true);
		
		mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
		mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
		mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
		mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
		mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
		mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);				
		
	}
	
	/**
	 * Does nothing before initialize; exceptions are printed and not passed on.
	 */
	public void setDataSource(String path, int type){
		
		if(mMediaPlayer != null){
			try {
				mMediaPlayer.setDataSource(path, type);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public void setMultiDataSource(MediaSource[] sources, int type){
		if(mMediaPlayer != null){
			try {
				mMediaPlayer.setMultiDataSource(sources, type);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public void prepare(){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.prepare();
			}	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void prepareAsync(){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.prepareAsync();
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void start(){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void pause(){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.pause();
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void seekTo(int msec){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.seekTo(msec);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}			
	}
	
	public void seekToSource(int index)
	{
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.seekToSource(index);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}			
	}
	
	public void stop(boolean isHoldMediaContext){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.stop(isHoldMediaContext);
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}			
	}
	
	public void backWardRecordAsync(String path){
		try {
			if(mMediaPlayer != null){
				mMediaPlayer.backWardRecordAsync(path);
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}		
	}
	
	public void backWardForWardRecordStart(){
		try {	
			if(mMediaPlayer != null){
				mMediaPlayer.backWardForWardRecordStart();
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}		
	}
	
	public void backWardForWardRecordEndAsync(String path){
		try {	
			if(mMediaPlayer != null){
				mMediaPlayer.backWardForWardRecordEndAsync(path);
			}	
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Released under mLock so the render thread cannot attach or detach a Surface on a player that
	 * is being released.
	 */
	public void release(){
		mLock.lock();
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mLock.unlock();
	}
	
	/**
	 * Returns 0 when no player exists; getDuration does the same.
	 */
	public int getCurrentPosition(){
		int r = 0;
		if(mMediaPlayer != null){
			r = mMediaPlayer.getCurrentPosition();
		}
		return r;
	}
	
	public int getDuration(){
		int r = 0;
		if(mMediaPlayer != null){
			r = mMediaPlayer.getDuration();
		}
		return r;
	}
	
	/**
	 * Returns false when no player exists.
	 */
	public boolean isPlaying(){
		boolean r = false;
		if(mMediaPlayer != null){
			r = mMediaPlayer.isPlaying();
		}
		return r;
	}
	
	/**
	 * Applied by the render thread on its next pass.
	 */
	public void setFilter(int filterType, String assetsPath){
		requestFilter(filterType, assetsPath);
	}

	public void setVolume(float volume){
		if(mMediaPlayer != null){
			mMediaPlayer.setVolume(volume);
		}		
	}
	
	public void setPlayRate(float rate){
		if(mMediaPlayer != null){
			mMediaPlayer.setPlayRate(rate);
		}		
	}	
	
	public void setVideoScalingMode(int videoScalingMode){
		requestScalingMode(videoScalingMode);
	}
	
	public void setVideoRotationMode(int videoRotationMode){
		requestRotationMode(videoRotationMode);
	}
	
	public void setListener(VideoViewListener l){
		mVideoViewListener = l;
	}
    

	/**
	 * These listeners forward player events to the VideoViewListener, if one is set.
	 */
	MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			if(mVideoViewListener != null){
				mVideoViewListener.onPrepared();
			}
		}
	};

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if(mVideoViewListener != null){
				mVideoViewListener.onError(what, extra);
			}			
			// Returning true reports the error as handled to the player.
			return true;
		}
	};
	
    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
		
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if(mVideoViewListener != null){
				mVideoViewListener.onInfo(what, extra);
			}			
			return true;
		}

		// SEI data from the stream is ignored.
		@Override
		public void onVideoSEI(MediaPlayer mp, byte[] data, int datasize) {
		}
	};

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mVideoViewListener != null){
				mVideoViewListener.onCompletion();
			}		
		}
	};
	
    /**
     * The new frame size is stored under mLock, since onDrawFrame skips drawing until it is set;
     * the player's render is then enabled.
     */
    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if(mVideoViewListener != null){
				mVideoViewListener.onVideoSizeChanged(width, height);

                mLock.lock();
				
				mVideoWidth = width;
				mVideoHeight = height;
				
				mLock.unlock();

				mMediaPlayer.enableRender(true);
			}		
		}
	};

    
    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if(mVideoViewListener != null){
				mVideoViewListener.onBufferingUpdate(percent);
			}		
		}
	};
	
	
    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if(mVideoViewListener != null){
				mVideoViewListener.OnSeekComplete();
			}		
		}
	};
}

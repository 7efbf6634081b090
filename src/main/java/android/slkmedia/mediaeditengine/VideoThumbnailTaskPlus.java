/*
 * Extracts a fixed number of evenly spaced thumbnails from one video file on a background thread
 * and writes them as "<dir>/<index>.png". privateRun (API 21 and up) scans the video track's
 * samples to plan target times, then decodes with MediaCodec into an ImageReader surface. An
 * ImageProducer running on its own handler thread converts each rendered frame to PNG and reports
 * it to the listener. If privateRun fails with any negative code except -100, which means a stop
 * was requested, systemRun retries with MediaMetadataRetriever. One lock/condition pair guards
 * isBreakWorkThread, which either release() or the producer's last write sets to end the work.
 */
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.Image.Plane;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.slkmedia.mediastreamer.utils.FolderUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoThumbnailTaskPlus {
	private static final String TAG = "VideoThumbnailTaskPlus";
	
	/**
	 * One planned thumbnail: timeMs is the target offset from the track's first sample, and
	 * isNeedSeek tells the decode loop to seek to the previous sync sample and flush the codec
	 * before decoding toward it.
	 */
	public static class Piece {
		public Piece() {}
		public long timeMs = 0;
		public boolean isNeedSeek = false;
	}
	
	private String 							mVideoFilePath											= null;
	private int 							mPieces															= 0;
	private String 							mOutputPngFileDir										= null;
	private int 							mDstWidth														= 0;
	private int 							mDstHeight													= 0;
	private VideoThumbnailTaskListener 		mListener														= null;
	private boolean 						isWorking														= false;

	private Lock 							mLock																= null;
	private Condition 						mCondition													= null;
	private Thread 							mWorkThread													= null;
	/**
	 * Stop flag shared by the caller, the work thread and the producer's handler thread; it is
	 * read and written only while holding mLock, and set either by deleteWorkThread or after the
	 * producer writes its last piece.
	 */
	private boolean 						isBreakWorkThread										= false;
	
	/**
	 * Called once per written PNG, from the handler thread in privateRun or from the work thread
	 * in systemRun.
	 */
	public interface VideoThumbnailTaskListener {
		public void onVideoThumbnail(int index, int pieces, String path);
	}
	
    /**
     * Receives decoded frames from the ImageReader on the handler thread and writes them in order
     * as 0.png, 1.png and so on, up to pieces - 1.
     */
    private class ImageProducer implements OnImageAvailableListener {     	
    	/**
    	 * Index of the next PNG to write; it advances only after a successful write, so a failed
    	 * write is retried with the next image.
    	 */
    	private int 					mPieceIndex 			= 0;
    	private int 					mRotation 				= 0;
    	private int 					mDstWidth 				= 0;
    	private int 					mDstHeight 				= 0;
    	private VideoThumbnailTaskListener 		mVideoThumbnailTaskListener 	= null;
    	private String 					mOutputPngFileDir		= null;
    	private int 					mPieces					= 0;
    	
    	public ImageProducer(int rotation, int dstWidth, int dstHeight, VideoThumbnailTaskListener listener, String outputPngFileDir, int pieces) {
    		mRotation							=		rotation;
    		mDstWidth 							=		dstWidth;
    		mDstHeight 							=		dstHeight;
    		mVideoThumbnailTaskListener 	=		listener;
    		mOutputPngFileDir 				=		outputPngFileDir;    		
    		mPieces								=		pieces;
    	}
    	
        @Override
        public void onImageAvailable(ImageReader reader) {
        	// Frames that arrive after every piece has been written are left in the reader.
        	if(mPieceIndex >= mPieces)
        		return;
        	Image image = null;
        	
            try {
                // acquireLatestImage drops any older queued image, so each callback handles at
                // most one frame.
                image = reader.acquireLatestImage();
                if (image == null) 
                    return;
                
                Plane[] planes 					= 		image.getPlanes();
                if (planes == null ||
                	planes[0].getBuffer() == null) {
                	image.close();
                	return;
                }

                String frameThumbPng 			= 		mOutputPngFileDir + "/" + mPieceIndex + ".png";
                if(writeImageToDisk(image, frameThumbPng, mDstWidth, mDstHeight, mRotation)) {
                	if(mVideoThumbnailTaskListener != null)
                		mVideoThumbnailTaskListener.onVideoThumbnail(mPieceIndex, mPieces, frameThumbPng);

                	// After the last piece, sets the outer stop flag under the outer lock so that
                	// privateRun's final wait can end.
                	++mPieceIndex;
                	if(mPieceIndex >= mPieces) {
                		mLock.lock();
        	            isBreakWorkThread 				= 		true;
        	            mCondition.signalAll();
        	            mLock.unlock();
                	}     
                }
            } catch (Exception e) {
            	if(image != null)
            		image.close();
            } finally {
            	if(image != null)
            		image.close();
            }
        }
        
        /**
         * Pads the pieces the decoder never produced by copying the previous PNG forward; with 5
         * pieces and 3 written, it copies 2.png to 3.png and then 3.png to 4.png. This needs at
         * least one written piece, because the first source is (mPieceIndex - 1).png.
         */
        public void flush() {
        	while(mPieceIndex < mPieces) {
        		if(!FileUtils.copyNio(mOutputPngFileDir + "/" + (mPieceIndex-1) + ".png", mOutputPngFileDir + "/" + mPieceIndex + ".png"))
        			break;
        		if(mVideoThumbnailTaskListener != null)
            		mVideoThumbnailTaskListener.onVideoThumbnail(mPieceIndex, mPieces, mOutputPngFileDir + "/" + mPieceIndex + ".png");
        		++mPieceIndex;
        	}
        }
        
        private boolean writeImageToDisk(Image image, String outputImagePng, int dstWidth, int dstHeight, int rotation) {
        	if (image.getFormat() == ImageFormat.YUV_420_888) {
        		int imageWidth = image.getWidth();
        		int imageHeight = image.getHeight();
        		
        		Plane[] planes = image.getPlanes();
        		// A chroma pixel stride of 1 means separate U and V planes, so all three are
        		// passed to the I420 writer. A stride of 2 means interleaved chroma, so only
        		// planes 0 and 1 go to the NV12 writer. Any other stride or format writes nothing
        		// and returns false.
        		if(planes[1].getPixelStride() == 1) {
        			return VideoFileUtils.WriteI420ImageToDisk(
        					planes[0].getBuffer(), planes[0].getRowStride(), 
        					planes[1].getBuffer(), planes[1].getRowStride(), 
        					planes[2].getBuffer(), planes[2].getRowStride(), 
        					imageWidth, imageHeight, outputImagePng, dstWidth, dstHeight, rotation);
        		} else if(planes[1].getPixelStride() == 2) {
        			return VideoFileUtils.WriteNV12ImageToDisk(
        					planes[0].getBuffer(), planes[0].getRowStride(), 
        					planes[1].getBuffer(), planes[1].getRowStride(), 
        					imageWidth, imageHeight, outputImagePng, dstWidth, dstHeight, rotation);
        		} else {
        			Log.d(TAG, "Unknown PixelStride For Image Format YUV_420_888");
        			return false;
        		}        		
            } else {
            	Log.d(TAG, "Unknown Image Format");
            	return false;
            }
        }
    }
    
    /**
     * Looper thread that delivers the ImageReader callbacks. Its mLock and mCondition shadow the
     * outer fields and form a separate lock used only by release().
     */
    private class ImageReaderHandlerThread extends HandlerThread {
    	private final Handler handler;
    	private Lock mLock;
		private Condition mCondition;
		private boolean isFinishAllCallbacksAndMessages = false;

        public ImageReaderHandlerThread() {
            super("ImageReader");
            start();
            // getLooper waits until the started thread has prepared its looper, so the Handler is
            // always bound to this thread.
            handler = new Handler(getLooper());
            mLock = new ReentrantLock();
            mCondition = mLock.newCondition();
        }

        public Handler getHandler() {
            return handler;
        }
        
        /**
         * The posted runnable runs after the callbacks already queued ahead of it, then removes
         * anything queued behind it. The caller waits for it in 10 ms steps; await releases the
         * lock, which lets the runnable take it. An interrupt ends the wait early and the thread
         * is still quit.
         */
        public void release() {
        	mLock.lock();
    		handler.post(new Runnable() {
				@Override
				public void run() {
					handler.removeCallbacksAndMessages(null);
					mLock.lock();
					isFinishAllCallbacksAndMessages = true;
					mCondition.signalAll();
					mLock.unlock();					
				}
    		});
    		
    		try {
    			while(!isFinishAllCallbacksAndMessages) {
    				try {
    					mCondition.await(10, TimeUnit.MILLISECONDS);
    				} catch (InterruptedException e) {
    					Log.e(TAG, e.getLocalizedMessage());
    					break;
    				}
    			}
    		} finally {    			
    		}
    		
    		handler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= 18) {
            	// quitSafely, available from API 18, lets messages that are already due run before
            	// the looper stops; older versions fall back to quit.
            	super.quitSafely();
            } else {
            	super.quit();
            }
            
            mLock.unlock();
        }
    };
	
    /**
     * The work thread reads these values; nothing runs until startWork.
     */
    public VideoThumbnailTaskPlus(String videoFilePath, int pieces, String outputPngFileDir, int dstWidth, int dstHeight) {
    	mVideoFilePath			=		videoFilePath;
    	mPieces 				= 		pieces;
    	mOutputPngFileDir 		= 		outputPngFileDir;
    	mDstWidth 				= 		dstWidth;
    	mDstHeight 				= 		dstHeight;
    }
    
    /**
     * The listener is read by the work thread, so set it before startWork for privateRun to pass
     * it to the producer.
     */
    public void setVideoThumbnailTaskListenr(VideoThumbnailTaskListener listener) {
    	mListener = listener;
    }
    
    /**
     * The isWorking flag makes repeated calls no-ops; it is not synchronized, so call startWork
     * and release from one thread.
     */
    public void startWork() {
    	if(isWorking)
    		return;
    	
    	createWorkThread();
    	
    	isWorking = true;
    }
    
    /**
     * Blocks until the work thread has finished, including its codec and reader cleanup.
     */
    public void release() {
    	if(!isWorking)
    		return;
    	
    	deleteWorkThread();
    	
    	isWorking = false;
    }
    
    private void createWorkThread() {
    	// The lock is created here, so every locked access elsewhere depends on startWork having
    	// run first.
    	mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        
        mWorkThread = new Thread(mWorkRunnable);
        mWorkThread.start();	
    }
    
    private void deleteWorkThread() {
    	mLock.lock();
        isBreakWorkThread = true;
        mCondition.signalAll();         
        mLock.unlock();     
        
        try {
            // Interruption of the caller is only logged; the method still returns and release
            // marks the task as not working.
            mWorkThread.join();
        } catch (InterruptedException e) {
                e.printStackTrace();
        }
        
        Log.d(TAG, "Finish deleteWorkThread");
    }
    
    private Runnable mWorkRunnable = new Runnable() {
		@Override
		public void run() {
			int ret 								=		-1;
			// A missing output directory ends the task with no callbacks and no fallback.
			if(!FolderUtils.isFolderExists(mOutputPngFileDir)) {
				Log.e(TAG, "Output Png File Dir is Not Exist");
				return;
			}
			
			ret 									= 		privateRun();			
			// A result of -100 means a stop was requested, so the fallback runs only for real
			// failures.
			if(ret < 0 && ret != -100) {
				systemRun();
			}
		}		
	};
    
    private int privateRun() {
    	// Returns -1 on API 20 and below, which makes the caller fall back to systemRun.
    	if (Build.VERSION.SDK_INT <= 20) {
    		return -1;
    	} else {
        	boolean isOk								=		true;
        	
        	LinkedList<Piece> timeList 					= 		new LinkedList<Piece>();
        	MediaExtractor extractor 					= 		new MediaExtractor();
        	try {
        		extractor.setDataSource(mVideoFilePath);
        	} catch (IOException e) {
        		extractor.release();
        		return -1;
			}
	    	
	    	MediaFormat format							= 		null;
	    	String mime									=		null;
		    int numTracks 								= 		extractor.getTrackCount();
		    for (int i = 0; i<numTracks; i++) {
		    	format 									= 		extractor.getTrackFormat(i);
		        mime 									= 		format.getString(MediaFormat.KEY_MIME);
		        // Selects the first track whose MIME type contains "video"; format stays null if
		        // none matches.
		        if(mime.contains("video")) {		        	
		        	extractor.selectTrack(i);
		        	break;
		        } else {
		        	format								= 		null;
		        	mime								= 		null;
		        }
		    }
	    	if(format == null) {
	    		extractor.release();
	    		return -1;
	    	}

	    	long videoDurationUs						=		format.getLong(MediaFormat.KEY_DURATION);
	    	long videoDurationMs						=		videoDurationUs/1000;
	    	int rotation								=		0;
	    	// The rotation, when present, is passed to the PNG writers.
	    	if(format.containsKey("rotation-degrees"))
	    		rotation								= 		format.getInteger("rotation-degrees");

	    	// With one piece or an unknown duration, a single piece at 0 ms is planned. It needs
	    	// no seek because the extractor has not advanced yet.
	    	if(mPieces <= 1 || videoDurationMs <= 0) {
	    		Piece nextPiece 					= 		new Piece();
    			nextPiece.timeMs 					= 		0;
    			nextPiece.isNeedSeek 				= 		false;
    			timeList.add(nextPiece);
    			isOk								=		true;
	    	} else {	    		
	    		// Targets are i * delta; for a 10000 ms video with 4 pieces, delta is 2500 and the
	    		// targets are 0, 2500, 5000 and 7500 ms.
	    		long delta							= 		videoDurationMs/mPieces;
	    		long startTimestamp					=		extractor.getSampleTime();
	    		boolean isLastSampleSync			=		false;
	    		// the piece index only advances when a piece is taken; every sample is visited
	    		int i = 0;
	    		while(i < mPieces) {
	    			mLock.lock();
	    			if(isBreakWorkThread) {
			            mLock.unlock();
			            isOk						=		false;
			            break;
			        }
	    			mLock.unlock();	    			

	    			long cts						= 		extractor.getSampleTime();
	    			int flags						=		extractor.getSampleFlags();
	    			// A sync sample clears isLastSampleSync, so the next piece taken is marked for
	    			// a seek. The first piece is always marked, because the flag starts false.
	    			if (((flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)) // SyncFrame
	    				isLastSampleSync			=		false;
	    			
	    			// The extractor ran out of samples, so fewer than mPieces pieces may be
	    			// planned; flush can pad the rest later.
	    			if(cts == -1)
	    				break;
	    			long relativetimeMs				=		(cts - startTimestamp)/1000;
	    			long timeMs						=		i * delta;
	    			// A piece is taken at the first sample at or past its target. Pieces with no
	    			// sync sample since the previous one are decoded straight on without a seek.
	    			if(relativetimeMs >= timeMs) {
	        			Piece nextPiece 			= 		new Piece();
	        			nextPiece.timeMs 			= 		timeMs;
	        			nextPiece.isNeedSeek 		= 		(isLastSampleSync ? false : true);
	        			timeList.add(nextPiece);
	        			i++;
	        			isLastSampleSync 			= 		true;
	    			}
	    			
	    			extractor.advance();
	    		}	
	    	}
	    	if(!isOk) {
	    		extractor.release();
				timeList.clear();
				return -100;
	    	}
			
			MediaCodec codec									= 		null;
			ImageReader reader 									= 		null;
			ImageReaderHandlerThread handlerThread 				= 		null;
			ByteBuffer[] buffers								= 		null;
			
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2135033992);
			format.setInteger(MediaFormat.KEY_WIDTH, format.getInteger(MediaFormat.KEY_WIDTH));
			format.setInteger(MediaFormat.KEY_HEIGHT, format.getInteger(MediaFormat.KEY_HEIGHT));
			
			try {
				codec 											= 		MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));	
	        } catch (IOException e) {
	        	extractor.release();
	        	timeList.clear();
	        	return -1;
			}
			
			// The decoder renders into this reader's surface at the track's size. Two images can
			// be held at once, and the callbacks are delivered on handlerThread.
			reader 						= 		ImageReader.newInstance(format.getInteger(MediaFormat.KEY_WIDTH), 
					format.getInteger(MediaFormat.KEY_HEIGHT), ImageFormat.YUV_420_888, 2);
	        handlerThread 				= 		new ImageReaderHandlerThread();
	        ImageProducer producer 		= 		new ImageProducer(rotation, mDstWidth, mDstHeight, 
    				mListener, mOutputPngFileDir, mPieces);
	        reader.setOnImageAvailableListener(producer, handlerThread.getHandler());
	        codec.configure(format, reader.getSurface(), null, 0);
	        codec.start();
			
			BufferInfo info						= 		new BufferInfo();
	    	if (Build.VERSION.SDK_INT < 21)
	    		buffers 						= 		codec.getInputBuffers();
	    	    		
	    	// When the first piece needs a seek, the extractor rewinds from where the planning
	    	// scan left it.
	    	Piece currentPiece 					= 		timeList.removeFirst();
			if (currentPiece.isNeedSeek)
				extractor.seekTo(currentPiece.timeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			
			boolean inputDone					=		false;
			boolean outputDone					=		false;
			boolean isBaseTimestampUseful		=		false;
			long baseTimestampUs				=		0;
			
			while (!outputDone) {
				mLock.lock();
				if(isBreakWorkThread) {
		            mLock.unlock();
		            isOk						=		false;
		            break;
		        }
				mLock.unlock();
				
	            if (!inputDone) {
	            	// Input and output are each polled with 5 ms timeouts, so the stop flag is
	            	// checked at least every few milliseconds.
	            	int index = codec.dequeueInputBuffer(5000);
	                if (index >= 0) {
	                    ByteBuffer buffer 		= 		null;
	                    if (Build.VERSION.SDK_INT >= 21)
	                    	buffer 				= 		codec.getInputBuffer(index);
	                    else
	                    	buffer 				= 		buffers[index];
	                    
	                    int size 				= 		extractor.readSampleData(buffer, 0);
	                    if (size >= 0) {
	                        codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
	                        extractor.advance();
	                    } else {
	                        // When readSampleData returns a negative size, the samples are
	                        // exhausted, so an empty buffer carrying the end-of-stream flag is
	                        // queued instead.
	                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	                        inputDone 			= 		true;
	                        Log.d(TAG, "input EOS");
	                    }
	                }
	            }

	            if (!outputDone) {
	                int index 					= 		codec.dequeueOutputBuffer(info, 5000);
	                // After a status code, the loop restarts and feeds more input before it tries
	                // to dequeue output again.
	                if(index == MediaCodec.INFO_TRY_AGAIN_LATER) {
	                	continue;
	                }else if(index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
	                	continue;
	                }else if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	                	continue;
	                } else {
	                	if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
	                		outputDone 			=		true;
	                		Log.d(TAG, "output EOS");
	                	}
	                	
	                    int size 				= 		info.size;
	                    long presentationTimeUs = 		info.presentationTimeUs;                    
	                    // The first output frame sets the time base. For example, with a base of 0
	                    // and a piece at 2500 ms, a frame at 2466000 us is dropped and a frame at
	                    // 2500000 us is rendered.
	                    if(isBaseTimestampUseful == false) {
	                    	baseTimestampUs 			=		presentationTimeUs;
	                    	isBaseTimestampUseful 		= 		true;
	                    }
	                    
	                    boolean doRender 				= 		(presentationTimeUs - baseTimestampUs)/1000 >= currentPiece.timeMs;
	                    // Releasing with render true sends the frame to the reader's surface,
	                    // which triggers ImageProducer on the handler thread.
	                    codec.releaseOutputBuffer(index, doRender);
	                    if(doRender) {
	                    	if(!timeList.isEmpty()) {
	                    		currentPiece 			= 		timeList.removeFirst();
	                    		// After a seek, codec.flush discards decoded frames and queued
	                    		// input from before the jump; the base timestamp is kept.
	                    		if(currentPiece.isNeedSeek) {
	                    			extractor.seekTo(currentPiece.timeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
	                    			codec.flush();
	                    		}
	                    	} else {
	                    		// The last planned piece has been rendered, so decoding stops
	                    		// without waiting for end of stream.
	                    		break;
	                    	}
	                    }
	                }
	            }				
	        }
			
			if(isOk) {
				// wait until the producer has written every piece or the task is stopped
        		mLock.lock();
                
	            try {
	                // If fewer images are written than mPieces, this wait ends only when release()
	                // sets the flag or the thread is interrupted.
	                while (!isBreakWorkThread) {
	                    try {
	                        mCondition.await(10, TimeUnit.MILLISECONDS);
	                    } catch (InterruptedException e) {
	                    	Log.e(TAG, e.getLocalizedMessage());
	                        break;
	                    }
	                }
	            } finally {	            	
	            }
	            
	            mLock.unlock();
            }
			
        	// The handler thread is shut down first so that image callbacks have finished or been
        	// dropped before the codec stops and the reader closes.
        	handlerThread.release();
			
	        if (codec != null) {
	            codec.stop();
	            codec.release();
	        }
	        extractor.release();
	        if(reader != null)
	        	reader.close();
	        
	        timeList.clear();
	        
	        // fill the remaining pieces with copies of the last written thumbnail
	        if(isOk) {
	        	mLock.lock();
	        	// Padding runs under the lock, and only while the stop flag is still clear.
	        	if(!isBreakWorkThread)
	        		producer.flush();
	        	mLock.unlock();
	        } else {
	        	return -100;
	        }
	        
	        return 0;
    	}
    }
    
    /**
     * Fallback path that needs mLock from createWorkThread. It stops at the first stop request,
     * null frame or failed PNG write. Exceptions are swallowed, and the pieces already written
     * stay on disk.
     */
    public void systemRun() {
    	MediaMetadataRetriever retriever 			= 		new MediaMetadataRetriever();
    	try {
    		retriever.setDataSource(mVideoFilePath);
    		String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    		long videoDuration = 0;
    		if(durationStr != null) {
    			Log.d(TAG, mVideoFilePath+" [ "+durationStr+" ] ");
    			// Metadata duration is in milliseconds; without it, videoDuration stays 0 and
    			// every piece is requested at time 0.
    			videoDuration = Long.parseLong(durationStr);
    		}
    		
    		for(int i=0; i<mPieces; i++) {
    			mLock.lock();
    			if(isBreakWorkThread) {
	                mLock.unlock();
	                break;
	            }
    			mLock.unlock();
    			
    			// getFrameAtTime takes microseconds; for 10000 ms and 4 pieces, piece 2 is
    			// requested at 2500 * 2 * 1000 = 5000000 us.
    			Bitmap frameAt = retriever.getFrameAtTime(videoDuration/mPieces * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
    			if(frameAt == null)
    				break;
    			
    			if(!VideoFileUtils.BitmapToPng(frameAt, mOutputPngFileDir + "/" + i + ".png", mDstWidth, mDstHeight))
    				break;
            	
            	if(mListener != null)
            		mListener.onVideoThumbnail(i, mPieces, mOutputPngFileDir + "/" + i + ".png");       					
    		}
    	} catch (Exception ex) {
    		
    	} finally {
    		try { retriever.release(); } catch (java.io.IOException ignored) { } // throws since API 29
    	}
    }
}

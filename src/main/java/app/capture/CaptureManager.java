/*
 * Runs view capture and target rendering on one background HandlerThread and delivers results to
 * callbacks on the main thread. captureAsync and renderAsync post to the same worker Handler, so
 * jobs run one at a time in posting order. A capture measures and lays out the target's view at a
 * fixed square size and draws it into a new bitmap. It saves the bitmap through BitmapUtil when a
 * path is set, then posts the exception and bitmap to the main Handler. Rendering calls the
 * target's own render, and only exceptions it throws are reported here.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.game.reward.util.DensityUtils;

/**
 * 负责图片捕获的管理类：
 * 1、提供capture接口，用于将任意{{CaptureTarget}}的绘制后结果捕获下来
 */
public class CaptureManager {

    private static CaptureManager instance;

    /** 将绘制及保存在子线程中执行 */
    private Handler workerHandler;

    private HandlerThread workerThread;

    /** 将回调在主线程中执行 */
    private Handler mainHandler;

    /**
     * Starts the worker thread before its Looper is read, so both Handlers exist before any job
     * can be posted.
     */
    private CaptureManager() {
        AppMethodBeat.i(15804);
        workerThread = new HandlerThread(CaptureManager.class.getSimpleName());
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(15804);
    }

    public static CaptureManager getInstance() {
        AppMethodBeat.i(15805);
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance and its worker thread.
        if (instance == null) {
            synchronized (CaptureManager.class) {
                if (instance == null) {
                    instance = new CaptureManager();
                }
            }
        }
        AppMethodBeat.o(15805);
        return instance;
    }

    public void renderAsync(CaptureTarget target, CaptureCallback callback) {
        AppMethodBeat.i(15806);
        workerHandler.post(() -> renderSafely(target, callback));
        AppMethodBeat.o(15806);
    }

    /**
     * Runs on the worker thread. An exception from render reaches the callback on the main thread
     * as onResult(e, null). Success posts nothing here, so reporting a result is left to render
     * through the same callback.
     */
    private void renderSafely(CaptureTarget target, CaptureCallback callback) {
        AppMethodBeat.i(15812);
        try {
            target.render(callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                postToMain(() -> notifyError(callback, e));
            }
        }
        AppMethodBeat.o(15812);
    }

    private static void notifyError(CaptureCallback callback, Exception e) {
        AppMethodBeat.i(15813);
        callback.onResult(e, null);
        AppMethodBeat.o(15813);
    }

    private void postToMain(Runnable runnable) {
        AppMethodBeat.i(15807);
        mainHandler.post(runnable);
        AppMethodBeat.o(15807);
    }

    public void captureAsync(CaptureTarget target, CaptureCallback callback) {
        AppMethodBeat.i(15808);
        workerHandler.post(() -> captureToFile(target, callback));
        AppMethodBeat.o(15808);
    }

    // 在工作线程中绘制并保存截图，结果回调到主线程
    private void captureToFile(CaptureTarget target, CaptureCallback callback) {
        AppMethodBeat.i(15810);
        Exception exception = null;
        Bitmap bitmap = null;
        View v = target.getView();
        try {
            // Drawing and saving sit in the try, so an exception from either becomes the reported
            // error, and bitmap keeps whatever was assigned before the throw.
            bitmap = drawView(v);
            String savePath = target.getPath();
            // An empty path skips saving and reports (null, bitmap). A failed save reports
            // (RuntimeException, bitmap), so callers must check the exception before using the
            // bitmap.
            if (!TextUtils.isEmpty(savePath)) {
                boolean ret = BitmapUtil.saveBitmap(bitmap, savePath);
                if (!ret) {
                    exception = new RuntimeException("pic save failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        if (callback != null) {
            // Copied into effectively final locals because the lambda cannot capture variables
            // that were reassigned above.
            Bitmap finalBitmap = bitmap;
            Exception finalException = exception;
            mainHandler.post(() -> notifyResult(callback, finalException, finalBitmap));
        }
        AppMethodBeat.o(15810);
    }

    private static void notifyResult(CaptureCallback callback, Exception finalException, Bitmap finalBitmap) {
        AppMethodBeat.i(15811);
        callback.onResult(finalException, finalBitmap);
        AppMethodBeat.o(15811);
    }

    private Bitmap drawView(View view) {
        AppMethodBeat.i(15809);
        // Both dimensions use an EXACTLY spec of 562 dp converted to pixels, so the view is laid
        // out as that square whatever its own layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(view.getContext(), 562), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(view.getContext(), 562), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The layout call above sets getWidth and getHeight to the measured size. ARGB_8888 takes
        // 4 bytes per pixel, so a 1000 by 1000 px view needs 4,000,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        AppMethodBeat.o(15809);
        return bitmap;
    }

    public interface CaptureCallback {
        /**
         * 捕获回调
         *
         * @param e 捕获异常，如果失败则不为null，否则为成功
         * @param bitmap 捕获得到的图片，可能为null
         */
        void onResult(Throwable e, Bitmap bitmap);
    }

}

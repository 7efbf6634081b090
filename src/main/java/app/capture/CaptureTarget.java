/*
 * Base for something CaptureManager draws. Subclasses supply the view to capture and a render
 * routine, and the optional save path is held here. The constructor obtains the shared manager,
 * which starts its worker thread on first use. capture hands this target to captureAsync, so
 * getView and getPath are called on that worker thread.
 */
package app.capture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 渲染目标：提供用于绘制的view以及渲染结果的保存路径，
 * 通过CaptureManager来进行渲染和捕获
 */
public abstract class CaptureTarget {

    /** 渲染用的容器 */
    protected ViewGroup container;

    /** 渲染用的context */
    protected Context context;

    /** 渲染的结果保存路径 */
    protected String path;

    private CaptureManager manager;

    public CaptureTarget(Context context) {
        this.context = context;
        manager = CaptureManager.getInstance();
    }

    /**
     * 渲染目标，抛出的异常会通过回调通知
     */
    protected abstract void render(CaptureManager.CaptureCallback callback) throws Exception;

    /**
     * 捕获当前的内容，通过CaptureManager来捕获
     */
    protected void capture(CaptureManager.CaptureCallback callback) {
        manager.captureAsync(this, callback);
    }

    /**
     * 提供截图时需要绘制的View
     */
    public abstract View getView();

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package app.callback;

import com.bratanix.BaseCallback;
import com.bratanix.CallbackWrapper;

/**
 * 可释放的回调包装类，继承自 {@link CallbackWrapper}。
 * <p>
 * 在 CallbackWrapper 的基础上增加了手动释放回调的能力。
 */
public class ReleasableCallback extends CallbackWrapper {

    /**
     * 构造可释放回调实例。
     *
     * @param callback SDK 内部的回调接口实现
     */
    public ReleasableCallback(BaseCallback callback) {
        super(callback);
    }

    /**
     * 清空回调引用。
     */
    public void clearCallback() {
        // After this the wrapper holds no callback, so results delivered later cannot reach the
        // caller.
        callback = null;
    }
}

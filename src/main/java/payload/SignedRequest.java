/*
 * Stores a request's time as decimal text and derives a sign by digesting the app id, the package
 * name and that timestamp, concatenated in that order.
 */
package payload;

import com.g.bratanix.util.TextValidator;

import gy.runtime.GyRuntimeInfo;

/**
 * 带签名的请求基类
 */
public abstract class SignedRequest {
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = String.valueOf(timestamp);
    }

    protected String getSign() {
        // If setTimestamp was never called, string concatenation inserts "null" in place of the
        // timestamp.
        return TextValidator.digest(GyRuntimeInfo.getAppId() + GyRuntimeInfo.getAppContext().getPackageName() + timestamp);
    }
}

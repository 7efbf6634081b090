/*
 * Two-outcome completion callback: onSuccess carries no value, and onError receives the Exception.
 */
package app.util.callback;

/**
 * 回调接口
 */
public interface Callback {

  void onSuccess();

  void onError(Exception e);
}

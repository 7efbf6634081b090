package com.unicom.xiaowo.account.shield;

/** Stand-in for the China Unicom one-key login SDK's result callback (a JSON string). */
public interface ResultListener {
    void onResult(String result);
}

/*
 * Callback for a session's play request; it supplies a tag and action type and receives failures.
 */
package com.velvatra.android.audioservice;

public interface AudioSessionListener {

    /**
     * @return session 的标签
     */
    String getTag();

    void onFailure(int errorCode, String msg);

    ActionType getActionType();

}

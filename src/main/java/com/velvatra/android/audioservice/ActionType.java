package com.velvatra.android.audioservice;

/** What a caller asks of the playing audio session (see AudioSessionListener.getActionType). */
public enum ActionType {
    PAUSE_ALL, RESUME_ALL
}

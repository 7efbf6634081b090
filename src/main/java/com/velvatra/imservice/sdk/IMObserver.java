package com.velvatra.imservice.sdk;

import java.io.Serializable;

/** Receives the events of one IM observe* registration. */
public interface IMObserver<T> extends Serializable {
    void onEvent(T t);
}

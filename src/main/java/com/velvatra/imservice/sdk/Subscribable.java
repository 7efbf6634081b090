/*
 * Declares a single subscribe call that takes a ResultCallback for results of type T.
 */
package com.velvatra.imservice.sdk;

public interface Subscribable<T> {
    void subscribe(ResultCallback<T> callback);
}

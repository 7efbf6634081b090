/*
 * Extends Subscribable with a cancel call alongside its subscribe method.
 */
package com.velvatra.imservice.sdk;

public interface CancellableSubscribable<T> extends Subscribable<T> {
    void cancel();
}

/*
 * Checks that RxJavaInit installs RxErrorLogger.INSTANCE as RxJava's global error handler. The
 * test passes only if an error passed to RxJavaPlugins.onError then returns without throwing.
 */
package com.mt.application.init;

import static org.junit.Assert.assertSame;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RxJavaInitTest {

    @After
    public void reset() {
        // Removes the global handler, so plugin state does not leak into later tests in the same
        // run.
        RxJavaPlugins.reset();
    }

    @Test
    public void undeliverableErrorsGoToTheAppLogger() {
        new RxJavaInit().prepare(RuntimeEnvironment.getApplication());
        assertSame(RxJavaInit.RxErrorLogger.INSTANCE, RxJavaPlugins.getErrorHandler());
        RxJavaPlugins.onError(new IllegalStateException("undelivered"));
    }
}

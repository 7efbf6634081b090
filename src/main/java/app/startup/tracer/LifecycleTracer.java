/*
 * Tracer contract with an alive state that can be switched on and off.
 */
package app.startup.tracer;

import base.TracerCallback;

public interface LifecycleTracer extends TracerCallback {
    boolean isAlive();
    void activate();
    void deactivate();
}

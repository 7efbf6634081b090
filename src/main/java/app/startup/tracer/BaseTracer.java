/*
 * Keeps an alive flag that activate and deactivate flip under the object's lock. The onAlive or
 * onDead hook runs only when the flag really changes, so repeated calls are no-ops and subclasses
 * attach and detach their work in those hooks.
 */
package app.startup.tracer;

import com.bx.calmelor.CalmelorLogger;
import app.lifecycle.AppLifecycleManager;

public abstract class BaseTracer implements LifecycleTracer {
    public static final String TAG = "c";

    /**
     * Volatile so isAlive sees the latest value without taking the lock that guards the flip.
     */
    private volatile boolean alive = false;

    @Override
    public boolean isAlive() {
        return alive;
    }

    @Override
    public final synchronized void activate() {
        if (!alive) {
            alive = true;
            onAlive();
        }
    }

    @Override
    public final synchronized void deactivate() {
        if (alive) {
            alive = false;
            onDead();
        }
    }

    protected void onAlive() {
        CalmelorLogger.logError(TAG, "[onALive]:" + getClass().getSimpleName());
    }

    protected void onDead() {
        CalmelorLogger.logError(TAG, "[onDead]:" + getClass().getSimpleName());
    }

    @Override
    public void setEnabled(boolean b) {
        //do nothing
    }

    /**
     * Reflects the shared lifecycle manager's foreground state, not this tracer's alive flag.
     */
    public boolean isMonitoring() {
        return AppLifecycleManager.getInstance().isForeground();
    }
}
